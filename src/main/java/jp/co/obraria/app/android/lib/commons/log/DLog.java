/*
 * Logging wrappers that forward to android.util.Log only after setDebuggable(true); until then
 * every call is dropped.
 */
package jp.co.obraria.app.android.lib.commons.log;

import android.util.Log;

/**
 * android.util.Log while debuggable, silent otherwise.
 */
public final class DLog {

	/**
	 * Starts false, so messages logged before setDebuggable(true) are lost even in debug builds.
	 */
	private static boolean sDebuggable = false;

	private DLog() {
	}

	public static void setDebuggable(boolean debuggable) {
		sDebuggable = debuggable;
	}

	public static void d(String tag, String msg) {
		if (sDebuggable) {
			Log.d(tag, msg);
		}
	}

	public static void i(String tag, String msg) {
		if (sDebuggable) {
			Log.i(tag, msg);
		}
	}

	public static void e(String tag, String msg) {
		if (sDebuggable) {
			Log.e(tag, msg);
		}
	}
}
