/*
 * Reads the referer extra that AppLauncher.launch puts on launch intents and reports it as an
 * analytics event.
 */
package jp.co.obraria.app.android.lib.commons.misc;

import android.content.Intent;
import android.text.TextUtils;

import jp.co.obraria.app.android.lib.commons.tracker.TrackerWrapper;

public final class PackageUtil {

	/** The extra in which the maker's launcher names the app that opened this one. */
	public static final String EXTRA_REFERER = "referer";

	private PackageUtil() {
	}

	/**
	 * When another of the maker's apps opened this one through its launcher, sends an event naming it.
	 */
	public static void trackIfFromCYReferer(Intent intent) {
		String referer = intent == null ? null : intent.getStringExtra(EXTRA_REFERER);
		// A null intent, or a missing or empty extra, sends nothing. TrackerWrapper also drops the
		// event when init found no tracker.
		if (!TextUtils.isEmpty(referer)) {
			TrackerWrapper.sendEvent("CYReferer", "launch", referer, 1L);
		}
	}
}
