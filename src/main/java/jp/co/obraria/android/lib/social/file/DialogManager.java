/*
 * Runs one dialog with two faces, a downloading view and an error view, around an
 * AsyncDownloadTask started with the URL and hash. The dialog is inflated on the first
 * startDownloadDialog and reused after that. Each start, Retry included, shows the downloading
 * face and runs a fresh task. setResult closes the dialog and, for true, loads the redirect URL.
 * showErrorDialog switches to the error face, whose OK button loads the error URL into the same
 * WebView.
 */
package jp.co.obraria.android.lib.social.file;

import android.app.Dialog;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.webkit.WebView;
import android.widget.TextView;

import jp.co.obraria.android.lib.social.R;

/**
 * 音声ファイルのダウンロードダイアログ(ダウンロード中の表示とエラー表示)
 */
public class DialogManager {
	private final Context mContext;
	private final WebView mWebView;
	private final String mMessage;
	private final String mUrl;
	private final String mRedirect;
	private final String mError;
	private final String mHash;
	private Dialog mDialog;
	private View mDownloadView;
	private View mErrorView;
	private AsyncDownloadTask mTask;

	public DialogManager(Context context, WebView webview, String message, String url, String redirect, String error, String hash) {
		mContext = context;
		mWebView = webview;
		mMessage = message;
		mUrl = url;
		mRedirect = redirect;
		mError = error;
		mHash = hash;
	}

	/**
	 * ダウンロード中の表示にしてダウンロードを開始する
	 */
	public void startDownloadDialog() {
		// Views and listeners are set up only once; mDialog, mDownloadView and mErrorView are
		// non-null after the first call.
		if (mDialog == null) {
			View view = LayoutInflater.from(mContext).inflate(R.layout.dialog, null);
			mDownloadView = view.findViewById(R.id.downloadDialog);
			mErrorView = view.findViewById(R.id.errorDialog);
			((TextView) view.findViewById(R.id.messageView1)).setText(mMessage);
			((TextView) view.findViewById(R.id.messageView2)).setText(R.string.error_message);
			view.findViewById(R.id.buttonCnacel).setOnClickListener(new View.OnClickListener() {
				public void onClick(View v) {
					// The dialog stays open here; only setResult or OK closes it.
					if (mTask != null) {
						mTask.cancel(true);
					}
				}
			});
			view.findViewById(R.id.buttonRetry).setOnClickListener(new View.OnClickListener() {
				public void onClick(View v) {
					// Reuses the dialog and replaces mTask with a new task.
					startDownloadDialog();
				}
			});
			view.findViewById(R.id.buttonOK).setOnClickListener(new View.OnClickListener() {
				public void onClick(View v) {
					mDialog.dismiss();
					mWebView.loadUrl(mError);
				}
			});
			mDialog = new Dialog(mContext);
			mDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
			mDialog.setContentView(view);
			mDialog.setCancelable(false);
		}
		mErrorView.setVisibility(View.GONE);
		mDownloadView.setVisibility(View.VISIBLE);
		mDialog.show();
		// An AsyncTask runs only once, so every start needs a new instance.
		mTask = new AsyncDownloadTask(mContext, this);
		mTask.execute(mUrl, mHash);
	}

	/**
	 * ダウンロードの結果
	 * @param result true:成功(リダイレクト先を表示) false:キャンセル
	 */
	public void setResult(boolean result) {
		// The null check lets setResult run even before any dialog was built.
		if (mDialog != null) {
			mDialog.dismiss();
		}
		if (result) {
			mWebView.loadUrl(mRedirect);
		}
	}

	/**
	 * エラー表示に切り替える
	 */
	public void showErrorDialog() {
		// Needs an earlier startDownloadDialog, since the views and dialog are null until then.
		mDownloadView.setVisibility(View.GONE);
		mErrorView.setVisibility(View.VISIBLE);
		mDialog.show();
	}
}
