package jp.co.obraria.android.lib.gcm;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

/**
 * Googleのプッシュサービスから届いた登録IDを保存する
 */
public class GCMReceiver extends BroadcastReceiver {

	@Override
	public void onReceive(Context context, Intent intent) {
		String registrationId = intent.getStringExtra(GCMUtilities.KEY_REGISTRATION_ID);
		if ("com.google.android.c2dm.intent.REGISTRATION".equals(intent.getAction()) && registrationId != null) {
			context.getSharedPreferences(GCMUtilities.PREFERENCES, Context.MODE_PRIVATE).edit()
					.putString(GCMUtilities.KEY_REGISTRATION_ID, registrationId).commit();
		}
	}
}
