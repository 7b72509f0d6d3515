/*
 * Gives the app one lasting random id: the first call stores a new UUID in private preferences,
 * and every later call reads that same string back.
 */
package jp.co.obraria.app.android.lib.cybirdid;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.UUID;

public final class ObrariaCommonUserId {

	private static final String PREFERENCES = "obraria_common_user_id";
	private static final String KEY = "user_id";

	private ObrariaCommonUserId() {
	}

	/**
	 * The user's id: a random UUID made on first use and kept in the app's preferences.
	 */
	public static synchronized String get(Context context) {
		SharedPreferences sp = context.getSharedPreferences(PREFERENCES, Context.MODE_PRIVATE);
		String id = sp.getString(KEY, null);
		// Because the method is synchronized on the class, two first calls in one process never
		// store two different ids.
		if (id == null) {
			id = UUID.randomUUID().toString();
			sp.edit().putString(KEY, id).commit();
		}
		return id;
	}
}
