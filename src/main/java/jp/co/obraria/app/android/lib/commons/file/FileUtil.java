/*
 * Builds the path of the app's folder under the external storage root from the package name, and
 * can create the folder.
 */
package jp.co.obraria.app.android.lib.commons.file;

import android.content.Context;
import android.os.Environment;

import java.io.File;

public final class FileUtil {

	private FileUtil() {
	}

	/**
	 * The app's own folder on external storage (Android/data/&lt;package&gt;/files).
	 * @param mkdirs make the folder when it is missing
	 */
	public static String getExternalStoragePackageDataDir(Context context, boolean mkdirs) {
		File dir = new File(Environment.getExternalStorageDirectory(),
				"Android" + File.separator + "data" + File.separator + context.getPackageName() + File.separator + "files");
		// The mkdirs result is not checked, and the path is returned either way, so callers can't
		// assume the folder exists.
		if (mkdirs && !dir.exists()) {
			dir.mkdirs();
		}
		return dir.getAbsolutePath();
	}
}
