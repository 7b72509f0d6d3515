package jp.co.obraria.android.lib.social.file;

// SKELETON: to be written under issue 7
public final class Utils {
	public static String getSha1Hash(String path) {
		return null;
	}
	public static boolean unZip(String zipFileName, String dir) {
		return false;
	}
}
