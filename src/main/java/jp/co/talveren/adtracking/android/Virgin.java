/*
 * Builds the CPA page URL from the browser domain, the virgin path and a query made of
 * Rest.reference plus the stored mark, then opens it with an ACTION_VIEW intent. Subclasses decide
 * when to open it; this class only compares the browser meta-data and performs the launch.
 */
package jp.co.talveren.adtracking.android;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import jp.co.talveren.adtracking.android.bland.Service;
import jp.co.talveren.adtracking.android.code.Function;
import jp.co.talveren.adtracking.android.code.MetaData;
import jp.co.talveren.adtracking.android.utils.MetaDataProxy;

/**
 * <p>Opening the CPA page (http://browserDomain/virgin?reference) in the browser.</p>
 *
 * <p>CPA ブラウザの起動</p>
 */
public class Virgin {

	/**
	 * @return meta-data のブラウザ起動設定が browser と一致するか
	 */
	protected final boolean equalsOfBlowser(Context context, Browser browser) {
		// A missing browser meta-data entry reads as null, which never equals a name, so every
		// mode check is then false.
		return browser.name().equals(MetaDataProxy.getString(context, MetaData.browser));
	}

	protected final void openBrowserVirgin(Context context) {
		openBrowserVirgin(context, null);
	}

	/**
	 * interceptor があればそれに Intent を渡し、無ければ新しいタスクでブラウザを起動する
	 */
	protected final void openBrowserVirgin(Context context, BrowserInterceptor interceptor) {
		Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(getVirginUrl(context)));
		if (interceptor != null) {
			interceptor.startBrowser(intent);
		} else {
			// Starting an activity from a context that is not an Activity needs
			// FLAG_ACTIVITY_NEW_TASK. The interceptor receives the intent without this flag.
			intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			context.startActivity(intent);
		}
	}

	protected final String getVirginUrl(Context context) {
		return "http://" + Service.browserDomain.getText() + "/" + Function.virgin.name() + "?" + createReferenceForReferrer(context);
	}

	/**
	 * @return アプリID、端末ID、referrer、マークのクエリ
	 */
	protected final String createReferenceForReferrer(Context context) {
		String mark = MetaDataProxy.getPreferences(context).getString(AdTrackingInstallReceiver.MARK, null);
		// param drops a null mark, so until a mark is stored the query ends after the referrer.
		return Rest.reference(context) + Rest.param("mark", mark);
	}
}
