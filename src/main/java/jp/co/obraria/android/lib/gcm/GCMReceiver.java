/*
 * Handles two push-service broadcasts. A registration reply has its id stored under the
 * preferences and key that GCMUtilities.getRegistrationId reads. A pushed message becomes a
 * status-bar notification. Each notification takes the next number from a counter kept in the same
 * preferences. That number serves as both the notification id and the PendingIntent request code,
 * so earlier notifications are neither replaced nor merged. Tapping one opens MainActivity with
 * the pushed params extra, which GCMUtilities.parseParametersString reads.
 */
package jp.co.obraria.android.lib.gcm;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Build;

import jp.co.obraria.android.lib.social.MainActivity;

/**
 * Googleのプッシュサービスから届いた登録IDを保存し、プッシュされたメッセージをステータスバーに通知する
 */
public class GCMReceiver extends BroadcastReceiver {

	/** 通知チャンネルのID */
	private static final String CHANNEL_ID = "lib_gcm_push";
	/** 最後に使った通知ID(メッセージ毎に別の通知・PendingIntentにする) */
	private static final String KEY_NOTIFICATION_ID = "notification_id";

	@Override
	public void onReceive(Context context, Intent intent) {
		String registrationId = intent.getStringExtra(GCMUtilities.KEY_REGISTRATION_ID);
		// A registration reply without the id extra is dropped, and any stored id is kept.
		if ("com.google.android.c2dm.intent.REGISTRATION".equals(intent.getAction()) && registrationId != null) {
			context.getSharedPreferences(GCMUtilities.PREFERENCES, Context.MODE_PRIVATE).edit()
					.putString(GCMUtilities.KEY_REGISTRATION_ID, registrationId).commit();
		} else if ("com.google.android.c2dm.intent.RECEIVE".equals(intent.getAction())) {
			postNotification(context, intent.getStringExtra("message"), intent.getStringExtra("params"));
		}
	}

	/**
	 * タップするとparamsのページをMainActivityで開く通知を出す
	 */
	private void postNotification(Context context, String message, String params) {
		SharedPreferences prefs = context.getSharedPreferences(GCMUtilities.PREFERENCES, Context.MODE_PRIVATE);
		// The counter starts from the default 0, so the first push gets id 1 and the second gets
		// 2.
		int id = prefs.getInt(KEY_NOTIFICATION_ID, 0) + 1;
		prefs.edit().putInt(KEY_NOTIFICATION_ID, id).commit();

		// NEW_TASK is needed because a receiver's context has no activity task to start into.
		Intent open = new Intent(context, MainActivity.class).putExtra("params", params)
				.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		CharSequence appName = context.getApplicationInfo().loadLabel(context.getPackageManager());
		// Using id as the request code keeps each notification's PendingIntent separate, so each
		// keeps its own params.
		Notification.Builder builder = new Notification.Builder(context)
				.setSmallIcon(android.R.drawable.stat_notify_chat)
				.setContentTitle(appName)
				.setContentText(message)
				.setAutoCancel(true)
				.setContentIntent(PendingIntent.getActivity(context, id, open, PendingIntent.FLAG_IMMUTABLE));

		NotificationManager manager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
		// Channels exist only from Android O on, and posting there requires one. Creating an
		// existing channel again keeps the user's settings for it.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
			manager.createNotificationChannel(new NotificationChannel(CHANNEL_ID, appName, NotificationManager.IMPORTANCE_DEFAULT));
			builder.setChannelId(CHANNEL_ID);
		}
		manager.notify(id, builder.build());
	}
}
