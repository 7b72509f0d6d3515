/*
 * Constants shared by AppLauncher: the launcher type, the default list URL, and the user agent
 * that AppLauncher.setUserAgent stores and the list fetch sends.
 */
package jp.co.obraria.app.android.lib.applauncher;

/**
 * AppLauncherの定数
 */
public final class AppLauncherConsts {

	/** ランチャーの種類 */
	public enum LAUNCHER_TYPE { list }

	/** アプリ一覧(JSON: [{"name", "package", "url"}])のURL */
	public static final String LIST_URL = "http://apps.obraria.example/applauncher/list.json";

	/** WebViewの標準のUser-Agent */
	static String sUserAgent;

	private AppLauncherConsts() {
	}

	/**
	 * {@link AppLauncher#setUserAgent} で保存したUser-Agentを取得する
	 */
	public static String getUserAgent() {
		return sUserAgent;
	}
}
