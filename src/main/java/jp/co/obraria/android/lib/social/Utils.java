/*
 * Reads the running package's manifest versionName, and turns a user id into its X-CY-IDENTIFY
 * value.
 */
package jp.co.obraria.android.lib.social;

import android.content.Context;
import android.content.pm.PackageManager;

public final class Utils {

	private Utils() {
	}

	/** The manifest's versionName, "" when it can't be read. */
	public static String getVersionName(Context context) {
		try {
			// versionName itself is null when the manifest sets none, and that null is returned as
			// it is.
			return context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
		} catch (PackageManager.NameNotFoundException e) {
			return "";
		}
	}

	/** The X-CY-IDENTIFY value for a user id: the id itself, "" for null. */
	public static String formatCyIdentify(String userId) {
		return userId == null ? "" : userId;
	}
}
