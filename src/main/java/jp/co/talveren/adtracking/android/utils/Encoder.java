package jp.co.talveren.adtracking.android.utils;

// SKELETON: to be written under issue 8
public final class Encoder {
	public static String encode(String s) { return s; }
	public static String decode(String s) { return s; }
}
