package jp.co.talveren.adtracking.android.permission;

import android.app.Activity;

import jp.co.talveren.adtracking.android.BrowserInterceptor;

/**
 * <p>Base of the permission dialogs.</p>
 *
 * <p>許可ダイアログの基底クラス</p>
 */
public abstract class AbstractDialog {

	/**
	 * <p>Shows the dialog on the activity when it is due.</p>
	 *
	 * @param activity ダイアログを表示する場所となるActivity
	 * @param bwListener ブラウザから呼び出される Activity のonNewIntentの代替を提供するリスナー
	 */
	public abstract void show(Activity activity, BrowserInterceptor bwListener);
}
