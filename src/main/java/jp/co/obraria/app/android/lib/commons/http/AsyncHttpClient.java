/*
 * Each post runs on a new thread. It sends the params as a UTF-8 form body with the stored user
 * agent and headers, then reads the whole answer. onSuccess is posted to the main looper only for
 * a 2xx status. Other statuses and exceptions are only logged, and the handler is never called for
 * them. The worker reads the user agent and headers when it sends, so changes made after post may
 * or may not apply.
 */
package jp.co.obraria.app.android.lib.commons.http;

import android.os.Handler;
import android.os.Looper;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.LinkedHashMap;
import java.util.Map;

import jp.co.obraria.app.android.lib.commons.log.DLog;

/**
 * Posts form-encoded params off the main thread and answers on the main thread.
 */
public class AsyncHttpClient {

	private static final String TAG = "AsyncHttpClient";

	private String mUserAgent;
	/**
	 * Insertion order is kept, and a repeated name replaces the value. These are applied after
	 * User-Agent, so a "User-Agent" entry here overrides setUserAgent.
	 */
	private final Map<String, String> mHeaders = new LinkedHashMap<String, String>();
	/**
	 * Bound to the main looper, so onSuccess runs on the UI thread whichever thread called post.
	 */
	private final Handler mHandler = new Handler(Looper.getMainLooper());

	public void setUserAgent(String userAgent) {
		mUserAgent = userAgent;
	}

	public void addHeader(String name, String value) {
		mHeaders.put(name, value);
	}

	public void post(final String url, final RequestParams params, final AsyncHttpResponseHandler handler) {
		new Thread(new Runnable() {
			public void run() {
				try {
					HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
					conn.setRequestMethod("POST");
					conn.setDoOutput(true);
					conn.setRequestProperty("Content-Type", "application/x-www-form-urlencoded; charset=UTF-8");
					if (mUserAgent != null) {
						conn.setRequestProperty("User-Agent", mUserAgent);
					}
					for (Map.Entry<String, String> e : mHeaders.entrySet()) {
						conn.setRequestProperty(e.getKey(), e.getValue());
					}
					OutputStream out = conn.getOutputStream();
					// Null params still send a POST, with an empty body.
					out.write((params == null ? "" : params.toFormEncoded()).getBytes("UTF-8"));
					out.close();
					final int status = conn.getResponseCode();
					// For 400 and above the body comes from getErrorStream, which may be null,
					// hence the check below.
					InputStream in = status < 400 ? conn.getInputStream() : conn.getErrorStream();
					ByteArrayOutputStream body = new ByteArrayOutputStream();
					if (in != null) {
						byte[] buf = new byte[4096];
						for (int n; (n = in.read(buf)) != -1;) {
							body.write(buf, 0, n);
						}
						in.close();
					}
					conn.disconnect();
					final String content = body.toString("UTF-8");
					// For example, 204 calls onSuccess(204, "") and 404 is only logged.
					if (status >= 200 && status < 300) {
						mHandler.post(new Runnable() {
							public void run() {
								handler.onSuccess(status, content);
							}
						});
					} else {
						DLog.e(TAG, "POST " + url + " answered " + status);
					}
				} catch (Exception e) {
					DLog.e(TAG, "POST " + url + " failed: " + e);
				}
			}
		}).start();
	}
}
