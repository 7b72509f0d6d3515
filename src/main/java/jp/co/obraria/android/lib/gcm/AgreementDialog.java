/*
 * Shows a non-cancelable dialog with the terms page loaded in a WebView, and stores the agreed
 * version in private preferences so showAgreement does nothing until the constructor's version
 * differs from the stored one. The dialog is built on the first showing and reused after that.
 * Agreeing stores the version and closes the dialog; declining closes it and finishes the
 * activity. onPause dismisses the dialog without recording anything, so it appears again the next
 * time showAgreement runs.
 */
package jp.co.obraria.android.lib.gcm;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;

/**
 * アプリケーション利用規約ダイアログ
 * 同意したバージョンはSharedPreferencesに保存し、同じバージョンでは再表示しない
 */
public class AgreementDialog {

	/** 同意したバージョンを保存するSharedPreferencesのファイル名 */
	private static final String PREF_NAME = "lib_gcm_agreement";
	/** 同意したバージョンのキー */
	private static final String KEY_AGREED_VERSION = "agreed_version";

	private final Activity mActivity;
	private final int mVersion;
	private final String mUrl;
	private Dialog mDialog;

	/**
	 * @param activity 表示するActivity
	 * @param version 規約のバージョン
	 * @param url 規約ページのURL
	 */
	public AgreementDialog(Activity activity, int version, String url) {
		mActivity = activity;
		mVersion = version;
		mUrl = url;
	}

	/**
	 * このバージョンに未同意であれば規約ダイアログを表示する
	 */
	public void showAgreement() {
		// The default is 0 when nothing is stored, so a version of 0 counts as agreed from the
		// first launch. Any other mismatch, higher or lower, shows the dialog.
		if (mActivity.getSharedPreferences(PREF_NAME, Context.MODE_PRIVATE)
				.getInt(KEY_AGREED_VERSION, 0) == mVersion) {
			return;
		}
		if (mDialog == null) {
			mDialog = createDialog();
		}
		mDialog.show();
	}

	/**
	 * 画面の一時停止中はダイアログを閉じる
	 */
	public void onPause() {
		if (mDialog != null && mDialog.isShowing()) {
			mDialog.dismiss();
		}
	}

	private Dialog createDialog() {
		final Dialog dialog = new Dialog(mActivity);
		dialog.setTitle(R.string.LIB_GCM_DIALOG_TITLE);
		dialog.setContentView(R.layout.lib_gcm_agreement_dialog);
		// Back and outside taps cannot close it, so one of the two buttons must be pressed.
		dialog.setCancelable(false);

		// 読み込みが終わるまでプログレスを表示する
		final View progress = dialog.findViewById(R.id.lib_gcm_agreement_progress);
		WebView webView = (WebView) dialog.findViewById(R.id.lib_gcm_agreement_webview_agreement);
		webView.setWebViewClient(new WebViewClient() {
			@Override
			public void onPageFinished(WebView view, String url) {
				// Hides the progress view once the page finishes loading.
				progress.setVisibility(View.GONE);
			}
		});
		webView.loadUrl(mUrl);

		// 同意: バージョンを保存して閉じる
		dialog.findViewById(R.id.lib_gcm_agreement_agree_button).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// commit() writes synchronously, so the version is stored before the dialog
				// closes.
				mActivity.getSharedPreferences(PREF_NAME, Context.MODE_PRIVATE).edit()
						.putInt(KEY_AGREED_VERSION, mVersion).commit();
				dialog.dismiss();
			}
		});

		// 同意しない: 閉じてActivityを終了する
		dialog.findViewById(R.id.lib_gcm_agreement_decline_button).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Dismisses the dialog before finishing, so the activity's window is not closed
				// while the dialog is still attached to it.
				dialog.dismiss();
				mActivity.finish();
			}
		});
		return dialog;
	}
}
