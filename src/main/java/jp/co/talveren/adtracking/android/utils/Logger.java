package jp.co.talveren.adtracking.android.utils;

import android.content.Context;

// SKELETON: to be written under issue 8
public final class Logger {
	public static void setup(Context context) { }
	public static void debug(String tag, String msg) { }
	public static void info(String tag, String msg) { }
	public static void warn(String tag, String msg) { }
	public static void error(String tag, String msg, Throwable t) { }
}
