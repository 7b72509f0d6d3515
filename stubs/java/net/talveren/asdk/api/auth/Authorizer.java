/*
 * Stand-in for the GREE platform SDK's sign-in (see GreePlatform): authorize signs in a local user,
 * whose id is made once and kept, with a new token; logout forgets both.
 */
package net.talveren.asdk.api.auth;

import android.app.Activity;
import android.content.SharedPreferences;

import java.util.UUID;

import net.talveren.asdk.api.GreePlatform;

public final class Authorizer {

	private static final String KEY_USER_ID = GreePlatform.KEY_LOCAL_USER_ID;
	private static final String KEY_TOKEN = "oauth_access_token";
	private static final String KEY_KNOWN_USER_ID = "known_user_id";

	public interface AuthorizeListener {
		void onAuthorized();
		void onError();
		void onCancel();
	}

	public interface UpdatedLocalUserListener {
		void onUpdateLocalUser();
	}

	public interface LogoutListener {
		void onLogout();
		void onError();
		void onCancel();
	}

	private Authorizer() {
	}

	public static boolean isAuthorized() {
		SharedPreferences sp = GreePlatform.preferences();
		return sp.getString(KEY_TOKEN, null) != null && sp.getString(KEY_USER_ID, null) != null;
	}

	public static boolean hasOAuthAccessToken() {
		return GreePlatform.preferences().getString(KEY_TOKEN, null) != null;
	}

	public static void authorize(Activity activity, AuthorizeListener listener,
			UpdatedLocalUserListener userListener, int flag) {
		SharedPreferences sp = GreePlatform.preferences();
		String userId = sp.getString(KEY_KNOWN_USER_ID, null);
		if (userId == null) {
			userId = String.valueOf(Math.abs(UUID.randomUUID().getMostSignificantBits() % 1000000000L));
		}
		sp.edit().putString(KEY_KNOWN_USER_ID, userId).putString(KEY_USER_ID, userId)
				.putString(KEY_TOKEN, UUID.randomUUID().toString()).commit();
		if (listener != null) {
			listener.onAuthorized();
		}
		if (userListener != null) {
			userListener.onUpdateLocalUser();
		}
	}

	public static void logout(Activity activity, LogoutListener listener, AuthorizeListener authorizeListener) {
		GreePlatform.preferences().edit().remove(KEY_USER_ID).remove(KEY_TOKEN).commit();
		if (listener != null) {
			listener.onLogout();
		}
	}
}
