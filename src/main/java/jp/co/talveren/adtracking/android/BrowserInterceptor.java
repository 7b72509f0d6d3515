package jp.co.talveren.adtracking.android;

import android.content.Intent;

/**
 * <p>The embedding app's hook for opening the CPA page.</p>
 * <p>When given, the SDK hands it the browser intent to start itself (so the return reaches its own
 * activity); without one the SDK starts the intent in a new task.</p>
 *
 * <p>CPAブラウザ起動をアプリ側で行うためのインターセプタ</p>
 */
public interface BrowserInterceptor {
	/**
	 * @param intent CPAページを開く ACTION_VIEW の Intent
	 */
	void startBrowser(Intent intent);
}
