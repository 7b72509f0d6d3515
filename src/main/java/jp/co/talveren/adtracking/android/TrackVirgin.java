/*
 * Decides whether the CPA page opens on launch and records that it has, so that it opens at most
 * once. Both open paths go through open, which starts the browser via Virgin and then sets the
 * OpenedBrowser flag in the SDK preferences; isOpened reads that flag back. The launch path also
 * requires an active browserStatus from the server and a versionName that is not listed in
 * notOpenBrowserVersion.
 */
package jp.co.talveren.adtracking.android;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;

import jp.co.talveren.adtracking.android.bland.Service;
import jp.co.talveren.adtracking.android.code.BrowserStatus;
import jp.co.talveren.adtracking.android.utils.Logger;
import jp.co.talveren.adtracking.android.utils.MetaDataProxy;

/**
 * <p>Opening the CPA page on launch, once.</p>
 *
 * <p>アプリ起動時の CPA ブラウザ起動（一度だけ）</p>
 */
public class TrackVirgin extends Virgin {

	private static final String OPENED_BROWSER = "OpenedBrowser";

	/**
	 * @return ブラウザ起動設定が force で、まだ起動していないか
	 */
	public static boolean isOpenBlowserByFoce(Context context) {
		// equalsOfBlowser is an instance method, so a throwaway TrackVirgin is created to call it
		// from this static check.
		return new TrackVirgin().equalsOfBlowser(context, Browser.force) && !isOpened(context);
	}

	public final void openBrowserByForce(Context context, BrowserInterceptor interceptor) {
		// This performs no checks of its own, so calling it without first testing
		// isOpenBlowserByFoce opens the page again even after it has been opened.
		open(context, interceptor);
	}

	/**
	 * ブラウザ起動設定が launch で、まだ起動しておらず、サーバが許可し、このバージョンが除外されていなければ起動
	 */
	public final void openBrowser(Context context, BrowserInterceptor interceptor, Application app) {
		if (equalsOfBlowser(context, Browser.launch) && !isOpened(context)
				&& BrowserStatus.active.equals(app.getBrowserStatus())
				&& !isNotOpenVersion(context, app.getNotOpenBrowserVersion())) {
			open(context, interceptor);
		}
	}

	/**
	 * @return CPA ページの URL
	 */
	public final String getBrowserUrl(Context context, BrowserInterceptor interceptor) {
		return getVirginUrl(context);
	}

	private void open(Context context, BrowserInterceptor interceptor) {
		// The flag is written only after the launch, so if starting the browser throws, the flag
		// stays unset and a later call tries again.
		openBrowserVirgin(context, interceptor);
		//ブラウザ起動済を保持
		MetaDataProxy.getPreferences(context).edit().putBoolean(OPENED_BROWSER, true).commit();
	}

	private static boolean isOpened(Context context) {
		SharedPreferences sp = MetaDataProxy.getPreferences(context);
		return sp.getBoolean(OPENED_BROWSER, false);
	}

	/**
	 * @param versions 起動しないバージョン名（カンマ区切り）
	 */
	private static boolean isNotOpenVersion(Context context, String versions) {
		if (versions == null) {
			return false;
		}
		try {
			String versionName = context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
			for (String version : versions.split(",")) {
				// Entries are trimmed before comparing, so versions 1.0, 1.2 with versionName 1.2
				// returns true. A null versionName matches nothing.
				if (version.trim().equals(versionName)) {
					return true;
				}
			}
		} catch (PackageManager.NameNotFoundException e) {
			Logger.error(Service.name.getText(), "アプリのバージョンが取得できません。", e);
		}
		return false;
	}
}
