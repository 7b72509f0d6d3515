/*
 * Collects form fields in insertion order and encodes them for AsyncHttpClient's POST body.
 */
package jp.co.obraria.app.android.lib.commons.http;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.LinkedHashMap;
import java.util.Map;

public class RequestParams {

	private final Map<String, String> mParams = new LinkedHashMap<String, String>();

	public void put(String key, String value) {
		// Putting the same key again replaces its value but keeps its first position.
		mParams.put(key, value);
	}

	/** The params form-encoded (application/x-www-form-urlencoded, UTF-8). */
	String toFormEncoded() throws UnsupportedEncodingException {
		StringBuilder sb = new StringBuilder();
		for (Map.Entry<String, String> e : mParams.entrySet()) {
			if (sb.length() > 0) {
				sb.append('&');
			}
			// URLEncoder turns spaces into '+', and a null value becomes empty: put("a b","x&y")
			// then put("c",null) gives "a+b=x%26y&c=".
			sb.append(URLEncoder.encode(e.getKey(), "UTF-8")).append('=')
					.append(URLEncoder.encode(e.getValue() == null ? "" : e.getValue(), "UTF-8"));
		}
		return sb.toString();
	}
}
