/*
 * Handles the broadcast carrying an install referrer. It pulls a #-delimited mark out of the
 * referrer and stores both in shared preferences. It opens the browser through ReceiverVirgin when
 * the referrer equals the one set in the app's metadata, and sends the referrer on a background
 * thread whenever a mark is stored. The static getReferrer(Context) lets other code read back the
 * saved value.
 */
package jp.co.talveren.adtracking.android;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

import jp.co.talveren.adtracking.android.bland.Service;
import jp.co.talveren.adtracking.android.code.MetaData;
import jp.co.talveren.adtracking.android.utils.Encoder;
import jp.co.talveren.adtracking.android.utils.Logger;
import jp.co.talveren.adtracking.android.utils.MetaDataProxy;

/**
 * referrerが送信された際に走る処理
 *
 */
public class AdTrackingInstallReceiver extends BroadcastReceiver {
	
	/**
	 * Preference keys; the public static getReferrer reads REFERRER back.
	 */
	public static final String REFERRER = "Referrer";
	public static final String MARK = "Mark";
	
	@Override
	public void onReceive(final Context context, Intent intent) {
		
		Logger.setup(context);
		
		//エンコードされたreferrerを取得
		String referrerBase = intent.getStringExtra("referrer");
		
		//referrerの解析。なかのマーク `#`を取り出し、リファラーからマークを除外
		String referrer = getReferrer(context, referrerBase);
		
		SharedPreferences sp = MetaDataProxy.getPreferences(context);
		//referrrerを保存
		if (referrer != null && referrer.length() > 0) {
			// Only a non-empty referrer overwrites the stored one; a broadcast without one leaves
			// the earlier value in place.
			sp.edit().putString(REFERRER, referrer).commit();
			
			//メタデータで指定されたreferrerと比較
			String referrerExpected = MetaDataProxy.getString(context, MetaData.referrer);
			if (referrerExpected != null && referrerExpected.length() != 0) {
				// Case-insensitive comparison against the referrer as re-encoded by getReferrer,
				// not the raw extra.
				if (referrerExpected.equalsIgnoreCase(referrer)) {
					ReceiverVirgin virgin = new ReceiverVirgin();
					virgin.openBrowser(context);
				} else {
					Logger.info(MetaData.referrer.name(), referrerExpected);
					Logger.info("referrer", referrer);
				}
			} else {
				Logger.info(MetaData.referrer.name(), "null");
			}
		}

		//アドトラッキングタグ用IDを取得
		String mark = sp.getString(MARK, "");
		boolean sendReferrer = false;
		if (mark != null && mark.length() >0) {
			sendReferrer = true;
		}
		//アドトラッキングタグ用IDを送信
		if (sendReferrer) {
			new Thread(new Runnable(){
				public void run(){
					try {
						ReceiverVirgin virgin = new ReceiverVirgin();
						virgin.sendReferrer(context);
					} catch (Exception e) {
						Logger.error(Service.name.getText() + " Referrer", "アプリ起動に失敗しました", e);
					}
				}
			}).start();
			Logger.info("mark", mark);
		}
	}
	
	/**
	 * referrrerを取り出す
	 * @param context
	 * @return
	 */
    public static String getReferrer(Context context) {
    	SharedPreferences sp = MetaDataProxy.getPreferences(context);
    	return sp.getString(REFERRER, null);
    }
	
	/**
	 * referrerを解析。
	 * シャープに囲われたマークをsharedPreferenceに保持し、referrerから除外する。
	 * 
	 * @param context
	 * @param referrer
	 * @return 解析したリファラー。referrer が無い場合は null
	 */
	private String getReferrer(Context context, String referrer) {
		if (referrer == null) {
			return null;
		}
		
		SharedPreferences sp = MetaDataProxy.getPreferences(context);
		
		//デコード
		String referrerDecode = Encoder.decode(referrer);
		
		//シャープに囲われた間の値を取り出す
		Pattern pattern = Pattern.compile("#(.+?)#");
		// Non-greedy, so "x#ab#y#cd#" holds the marks "ab" and "cd"; only the first one found is
		// stored.
		Matcher matcher = pattern.matcher(referrerDecode);

		if (matcher.find()) {
			sp.edit().putString(MARK, matcher.group(1)).commit();
		}
		
		// replaceAll resets the matcher and removes every #...# segment, e.g. decoded "x#ab#y"
		// becomes "xy" before re-encoding; with no mark, the decoded text is re-encoded unchanged.
		return Encoder.encode(matcher.replaceAll(""));
	}

	
	
}
