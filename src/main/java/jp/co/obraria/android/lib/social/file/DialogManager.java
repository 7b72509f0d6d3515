package jp.co.obraria.android.lib.social.file;

import android.content.Context;
import android.webkit.WebView;

// SKELETON: to be written under issue 7
public class DialogManager {
	public DialogManager(Context context, WebView webview, String message, String url, String redirect, String error, String hash) {
	}
	public void startDownloadDialog() {
	}
	public void setResult(boolean result) {
	}
	public void showErrorDialog() {
	}
}
