/*
 * Push registration helpers. runGCM asks the Play services registration service for an id only
 * while none is stored; GCMReceiver stores the reply where getRegistrationId reads it.
 * parseParametersString reads the params extra that GCMReceiver's notification intent carries.
 */
package jp.co.obraria.android.lib.gcm;

import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;

/**
 * GCM(プッシュ通知)の登録と、プッシュから開かれた時のパラメータ
 */
public final class GCMUtilities {

	/** 登録IDを保存するSharedPreferences */
	static final String PREFERENCES = "lib_gcm";
	static final String KEY_REGISTRATION_ID = "registration_id";

	private static String sUserAgent;

	private GCMUtilities() {
	}

	/**
	 * 登録IDがまだ無ければGoogleのプッシュサービスに登録を依頼する(結果はGCMReceiverが受け取る)
	 */
	public static void runGCM(Context context) {
		// getRegistrationId returns "" when nothing is stored, so any stored id ends the method
		// here.
		if (!"".equals(getRegistrationId(context))) {
			return;
		}
		Intent intent = new Intent("com.google.android.c2dm.intent.REGISTER");
		intent.setPackage("com.google.android.gms");
		// The app extra is a PendingIntent owned by this package, which lets the service identify
		// the calling app.
		intent.putExtra("app", PendingIntent.getBroadcast(context, 0, new Intent(), PendingIntent.FLAG_IMMUTABLE));
		intent.putExtra("sender", context.getString(R.string.LIB_GCM_SENDERID));
		context.startService(intent);
	}

	/**
	 * 保存された登録ID、まだ無ければ""
	 */
	public static String getRegistrationId(Context context) {
		return context.getSharedPreferences(PREFERENCES, Context.MODE_PRIVATE).getString(KEY_REGISTRATION_ID, "");
	}

	/**
	 * WebViewのUser-Agentを保持する
	 */
	public static void setUserAgent(String userAgent) {
		sUserAgent = userAgent;
	}

	/**
	 * プッシュから開かれた時のパラメータ(ゲームのホスト以下のパスとクエリ)、無ければ""
	 */
	public static String parseParametersString(Intent intent) {
		String params = intent.getStringExtra("params");
		// Returns "" for a missing extra so callers can test length instead of null.
		return params == null ? "" : params;
	}
}
