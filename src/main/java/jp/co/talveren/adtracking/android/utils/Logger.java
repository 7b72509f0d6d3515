/*
 * Routes the SDK's messages to android.util.Log through a debuggable switch that setup sets. Until
 * setup runs, debug and info are dropped, while warn and error always print.
 */
package jp.co.talveren.adtracking.android.utils;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.util.Log;

/**
 * <p>The SDK's log over android.util.Log: debug and info only in a debuggable app.</p>
 *
 * <p>ログ出力。debug / info はデバッグ可能なアプリでのみ出力する。</p>
 */
public final class Logger {

	private static boolean debuggable = false;

	private Logger() {
	}

	public static void setup(Context context) {
		// Reads FLAG_DEBUGGABLE from the app's own ApplicationInfo, so a non-debuggable build
		// keeps debug and info silent.
		debuggable = (context.getApplicationInfo().flags & ApplicationInfo.FLAG_DEBUGGABLE) != 0;
	}

	public static void debug(String tag, String msg) {
		if (debuggable) {
			Log.d(tag, String.valueOf(msg));
		}
	}

	public static void info(String tag, String msg) {
		if (debuggable) {
			Log.i(tag, String.valueOf(msg));
		}
	}

	public static void warn(String tag, String msg) {
		Log.w(tag, String.valueOf(msg));
	}

	public static void error(String tag, String msg, Throwable t) {
		Log.e(tag, String.valueOf(msg), t);
	}
}
