package jp.co.talveren.adtracking.android;

import android.content.Intent;

// SKELETON: to be written under issue 8
public interface BrowserInterceptor {
	void startBrowser(Intent intent);
}
