package jp.co.obraria.android.lib.social;

import android.webkit.WebViewClient;

// SKELETON: to be written under issue 4
public class CyWebViewClient extends WebViewClient {
	public CyWebViewClient(MainActivity activity) {
	}
}
