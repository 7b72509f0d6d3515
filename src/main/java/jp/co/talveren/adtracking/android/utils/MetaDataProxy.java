package jp.co.talveren.adtracking.android.utils;

import android.content.Context;
import android.content.SharedPreferences;

import jp.co.talveren.adtracking.android.bland.Service;
import jp.co.talveren.adtracking.android.code.MetaData;

// SKELETON: to be written under issue 8
public final class MetaDataProxy {
	public static SharedPreferences getPreferences(Context context) {
		return context.getSharedPreferences(Service.preference.getText(), Context.MODE_PRIVATE);
	}
	public static String getString(Context context, MetaData key) { return null; }
}
