package jp.co.obraria.android.lib.gcm;

import android.content.Context;
import android.content.Intent;

// SKELETON: to be written under issue 6
public final class GCMUtilities {
	public static void runGCM(Context context) {
	}
	public static String getRegistrationId(Context context) {
		return "";
	}
	public static void setUserAgent(String userAgent) {
	}
	public static String parseParametersString(Intent intent) {
		return "";
	}
}
