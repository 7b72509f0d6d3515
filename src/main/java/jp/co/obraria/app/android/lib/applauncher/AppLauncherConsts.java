package jp.co.obraria.app.android.lib.applauncher;

// SKELETON: to be written under issue 5
public final class AppLauncherConsts {
	public enum LAUNCHER_TYPE { list }
	public static String getUserAgent() {
		return "";
	}
}
