package jp.co.talveren.adtracking.android.permission;

import android.app.Activity;

import jp.co.talveren.adtracking.android.BrowserInterceptor;

// SKELETON: to be written under issue 8
public abstract class AbstractDialog {
	public abstract void show(Activity activity, BrowserInterceptor bwListener);
}
