/*
 * Encodes a value as Base64 of its UTF-8 bytes for a request header.
 */
package jp.co.obraria.app.android.lib.commons.security.popgate;

import android.util.Base64;

import java.nio.charset.StandardCharsets;

public final class Codec {

	private Codec() {
	}

	/**
	 * The X-GREE-IDENTIFY header's encoding of a GREE user id: Base64 of its UTF-8 bytes, "" for null.
	 */
	public static String encode(String value) {
		if (value == null) {
			return "";
		}
		// NO_WRAP leaves out line breaks, which a header value cannot hold: "ab" becomes "YWI=".
		return Base64.encodeToString(value.getBytes(StandardCharsets.UTF_8), Base64.NO_WRAP);
	}
}
