/*
 * Callback base for AsyncHttpClient.post. The default onSuccess ignores the answer, so callers
 * override it.
 */
package jp.co.obraria.app.android.lib.commons.http;

public class AsyncHttpResponseHandler {

	/**
	 * Called on the main thread for a 2xx answer.
	 */
	public void onSuccess(int status, String content) {
	}
}
