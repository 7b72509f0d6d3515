/*
 * Stand-in for the GREE platform SDK, a sign-in and billing service that can't be had here: only
 * the calls this app makes. Its local user and token are kept in this app's preferences.
 */
package net.talveren.asdk.api;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.res.XmlResourceParser;

import java.util.Map;

public final class GreePlatform {

	private static final String PREFERENCES = "gree_platform_standin";

	/** The preference that holds the signed-in local user's id (written by auth.Authorizer). */
	public static final String KEY_LOCAL_USER_ID = "local_user_id";

	private static Context sContext;

	private GreePlatform() {
	}

	/**
	 * Starts the platform with the app's configuration XML (entries key/value; applicationId).
	 */
	public static void initialize(Context context, int configurationResId, Map<String, Object> options) {
		sContext = context.getApplicationContext() != null ? context.getApplicationContext() : context;
		String applicationId = null;
		try {
			XmlResourceParser parser = context.getResources().getXml(configurationResId);
			for (int e = parser.getEventType(); e != XmlResourceParser.END_DOCUMENT; e = parser.next()) {
				if (e == XmlResourceParser.START_TAG && "applicationId".equals(parser.getAttributeValue(null, "key"))) {
					applicationId = parser.getAttributeValue(null, "value");
				}
			}
			parser.close();
		} catch (Exception e) {
			throw new IllegalStateException("GREE platform configuration unreadable", e);
		}
		if (applicationId == null) {
			throw new IllegalStateException("GREE platform configuration has no applicationId");
		}
	}

	public static GreeUser getLocalUser() {
		String id = getLocalUserId();
		return id == null ? null : new GreeUser(id);
	}

	public static String getLocalUserId() {
		return preferences().getString(KEY_LOCAL_USER_ID, null);
	}

	/** The platform's preferences; for the stand-in's own auth classes. */
	public static SharedPreferences preferences() {
		if (sContext == null) {
			throw new IllegalStateException("GreePlatform.initialize has not been called");
		}
		return sContext.getSharedPreferences(PREFERENCES, Context.MODE_PRIVATE);
	}
}
