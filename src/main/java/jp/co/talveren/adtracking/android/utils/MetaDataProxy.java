/*
 * Gives the SDK its private preferences file, named by Service.preference, and reads the app's
 * manifest meta-data under the Service.metaData prefix. Rest, Virgin and TrackVirgin all use this
 * one file, so keys such as packetStatus, uuid, OpenedBrowser and the mark sit side by side and
 * must not collide.
 */
package jp.co.talveren.adtracking.android.utils;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;

import jp.co.talveren.adtracking.android.bland.Service;
import jp.co.talveren.adtracking.android.code.MetaData;

/**
 * <p>The SDK's stored values and the application's meta-data.</p>
 *
 * <p>SharedPreferences と meta-data の取得</p>
 */
public final class MetaDataProxy {

	private MetaDataProxy() {
	}

	/**
	 * @param context Context
	 * @return SDK の SharedPreferences
	 */
	public static SharedPreferences getPreferences(Context context) {
		return context.getSharedPreferences(Service.preference.getText(), Context.MODE_PRIVATE);
	}

	/**
	 * The application's meta-data Service.metaData + "_" + key; a number (aapt keeps e.g. 60154 as an
	 * Integer) comes back as its text.
	 *
	 * @param context Context
	 * @param key キー
	 * @return 値。無い場合は null
	 */
	public static String getString(Context context, MetaData key) {
		try {
			ApplicationInfo info = context.getPackageManager().getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA);
			// An app with no meta-data block gives a null bundle, so every key then reads as null.
			if (info.metaData == null) {
				return null;
			}
			Object value = info.metaData.get(Service.metaData.getText() + "_" + key.name());
			// Non-string values become text, so a Boolean comes back as true or false.
			return value == null ? null : String.valueOf(value);
		} catch (PackageManager.NameNotFoundException e) {
			Logger.error(Service.name.getText(), "メタデータが取得できません。", e);
			return null;
		}
	}
}
