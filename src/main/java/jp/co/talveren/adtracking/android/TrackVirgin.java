package jp.co.talveren.adtracking.android;

import android.content.Context;

// SKELETON: to be written under issue 8
public class TrackVirgin extends Virgin {
	public static boolean isOpenBlowserByFoce(Context context) {
		return false;
	}
	public final void openBrowserByForce(Context context, BrowserInterceptor interceptor) {
	}
	public final void openBrowser(Context context, BrowserInterceptor interceptor, Application app) {
	}
	public final String getBrowserUrl(Context context, BrowserInterceptor interceptor) {
		return null;
	}
}
