/*
 * Downloads one URL to one file path on its own thread, with 30-second connect and read timeouts.
 * The file is kept only when the whole body arrived with HTTP 200 and no cancel. cancel, called
 * from another thread, sets a volatile flag, interrupts, and disconnects the live connection so a
 * blocked read ends with an IOException. The loop checks cancellation between chunks, and finally
 * deletes the file whenever done is false.
 */
package jp.co.obraria.android.lib.social.file;

import android.content.Context;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

import jp.co.obraria.app.android.lib.commons.log.DLog;

/**
 * URLのファイルをパスへダウンロードするスレッド。
 * 中断・HTTPエラー・通信エラーの場合はファイルを残さない。
 */
public class DownloadThread extends Thread {
	static final String TAG = "DownloadThread";
	private static final int TIMEOUT = 30 * 1000;

	private final String mUrl;
	private final String mPath;
	private volatile boolean mCancelled = false;
	private volatile HttpURLConnection mConnection;

	public DownloadThread(Context context, String url, String path) {
		super();
		mUrl = url;
		mPath = path;
	}

	@Override
	public void run() {
		boolean done = false;
		InputStream in = null;
		OutputStream out = null;
		try {
			mConnection = (HttpURLConnection) new URL(mUrl).openConnection();
			mConnection.setConnectTimeout(TIMEOUT);
			mConnection.setReadTimeout(TIMEOUT);
			// A cancel before the request, or any status but 200 (redirects included), ends
			// without writing. finally then deletes whatever file already sits at the path.
			if (isCancelled() || mConnection.getResponseCode() != HttpURLConnection.HTTP_OK) {
				return;
			}
			in = mConnection.getInputStream();
			out = new FileOutputStream(mPath);
			byte[] buf = new byte[8192];
			for (int n; !isCancelled() && (n = in.read(buf)) != -1;) {
				out.write(buf, 0, n);
			}
			// A cancel that arrives after the last chunk still counts as a failure and removes the
			// file.
			done = !isCancelled();
		} catch (IOException e) {
			DLog.e(TAG, e.toString());
		} finally {
			try {
				if (out != null) {
					out.close();
				}
				if (in != null) {
					in.close();
				}
			} catch (IOException e) {
			}
			if (mConnection != null) {
				mConnection.disconnect();
			}
			if (!done) {
				new File(mPath).delete();
			}
		}
	}

	/**
	 * ダウンロードを中断する(途中のファイルは削除される)
	 */
	public void cancel() {
		mCancelled = true;
		interrupt();
		// Reads the field once, so the null check and disconnect use the same connection while
		// run() may still be assigning it.
		HttpURLConnection connection = mConnection;
		if (connection != null) {
			connection.disconnect();
		}
	}

	private boolean isCancelled() {
		return mCancelled || isInterrupted();
	}
}
