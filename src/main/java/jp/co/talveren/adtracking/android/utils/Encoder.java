/*
 * Wraps URLEncoder and URLDecoder with UTF-8 and returns the input unchanged if the charset is
 * refused. Encoding is form style: a b becomes a+b and & becomes %26.
 */
package jp.co.talveren.adtracking.android.utils;

import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.net.URLEncoder;

/**
 * <p>URL encoding in UTF-8.</p>
 *
 * <p>URLエンコード・デコード（UTF-8）</p>
 */
public final class Encoder {

	private static final String CHARSET = "UTF-8";

	private Encoder() {
	}

	public static String encode(String s) {
		try {
			return URLEncoder.encode(s, CHARSET);
		} catch (UnsupportedEncodingException e) {
			return s;
		}
	}

	public static String decode(String s) {
		try {
			return URLDecoder.decode(s, CHARSET);
		} catch (UnsupportedEncodingException e) {
			return s;
		}
	}
}
