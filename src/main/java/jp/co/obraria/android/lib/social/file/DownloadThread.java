package jp.co.obraria.android.lib.social.file;

import android.content.Context;

// SKELETON: to be written under issue 7
public class DownloadThread extends Thread {
	public DownloadThread(Context context, String url, String path) {
	}
	public void cancel() {
	}
}
