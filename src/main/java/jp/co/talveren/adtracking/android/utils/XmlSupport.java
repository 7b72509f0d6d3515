package jp.co.talveren.adtracking.android.utils;

// SKELETON: to be written under issue 8
public final class XmlSupport {
	public static String parse(String xml, String tag) { return null; }
}
