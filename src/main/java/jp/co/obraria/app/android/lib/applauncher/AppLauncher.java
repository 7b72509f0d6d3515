package jp.co.obraria.app.android.lib.applauncher;

import android.app.Activity;

// SKELETON: to be written under issue 5
public class AppLauncher {
	public static void setUserAgent(Activity activity) {
	}
	public static void prepareSchemeData(Activity activity, AppLauncherConsts.LAUNCHER_TYPE type, String listUrl) {
	}
	public AppLauncher(Activity activity, AppLauncherConsts.LAUNCHER_TYPE type, String listUrl) {
	}
	public void showLauncher() {
	}
	public void onPause() {
	}
	public void onResume() {
	}
}
