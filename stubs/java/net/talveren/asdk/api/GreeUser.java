/*
 * Stand-in for the GREE platform SDK's user (see GreePlatform).
 */
package net.talveren.asdk.api;

public final class GreeUser {

	private final String mId;

	GreeUser(String id) {
		mId = id;
	}

	public String getId() {
		return mId;
	}
}
