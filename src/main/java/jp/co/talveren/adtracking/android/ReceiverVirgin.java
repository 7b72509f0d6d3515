/*
 * Virgin subclass used by the install receiver. openBrowser opens the browser only when the
 * referrer browser setting matches and then records that in preferences, and sendReferrer posts
 * the referrer data through Rest on the calling thread.
 */
package jp.co.talveren.adtracking.android;

import android.content.Context;
import android.content.SharedPreferences;

import jp.co.talveren.adtracking.android.utils.MetaDataProxy;

public class ReceiverVirgin extends Virgin {    

	
	public ReceiverVirgin() {
		
	}
	
	public final void openBrowser(final Context context) {
		if (equalsOfBlowser(context, Browser.referrer)) {
			//referrerのブラウザ設定に一致する場合はブラウザを起動。
			super.openBrowserVirgin(context);

			//ブラウザ起動済を保持
			SharedPreferences sp = MetaDataProxy.getPreferences(context);
			sp.edit().putBoolean("OpenedBrowser", true).commit();
		}
	}
	
	/**
	 * CPAへ 必要なデータを送信
	 * @param context
	 */
	public final void sendReferrer(final Context context) {
		Rest rest = new Rest(context);
		rest.send(createReferenceForReferrer(context));
	}
}
