/*
 * Routes link taps in MainActivity's WebView by scheme and host, and shows or hides its reload
 * view from load results. The billing scheme sends its query to the activity's handler. mailto,
 * line and copy go to other apps or the clipboard. http(s) links off the game host open in a
 * browser. Game URLs whose path matches one of Consts.urlPatternToSendList reload with the
 * activity's headers, and everything else loads normally. mError is reset on each page start; it
 * stops onPageFinished, which still fires after an error, from hiding the view that
 * onReceivedError showed.
 */
package jp.co.obraria.android.lib.social;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.net.Uri;
import android.text.TextUtils;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Toast;

import java.util.HashMap;
import java.util.regex.Pattern;

import jp.co.obraria.android.lib.gree.GreeUtil;
import jp.co.obraria.app.android.lib.commons.tracker.TrackerWrapper;

/**
 * MainActivityのWebViewのページ読み込みとリンクを受け持つ
 */
public class CyWebViewClient extends WebViewClient {

	private final MainActivity mActivity;

	// 読み込み中のページでエラーが起きたか(エラー後にもonPageFinishedが呼ばれるため)
	private boolean mError = false;

	public CyWebViewClient(MainActivity activity) {
		mActivity = activity;
	}

	@Override
	public void onPageStarted(WebView view, String url, Bitmap favicon) {
		super.onPageStarted(view, url, favicon);
		mError = false;
	}

	/**
	 * ページの読み込みに失敗したらリロードボタンを表示する
	 */
	@Override
	public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
		mError = true;
		mActivity.setReloadLayoutVisibility(true);
	}

	/**
	 * ページの読み込みが終わったらリロード用のViewを隠す
	 */
	@Override
	public void onPageFinished(WebView view, String url) {
		super.onPageFinished(view, url);
		if (!mError) {
			mActivity.setReloadLayoutVisibility(false);
		}
	}

	/**
	 * リンクのスキーム・ホスト毎に遷移先を振り分ける
	 */
	@Override
	public boolean shouldOverrideUrlLoading(WebView view, String url) {
		Uri uri = Uri.parse(url);
		String scheme = uri.getScheme();

		// GREEの課金リクエスト
		if (Consts.BILLING_REQUEST_FUNC.equals(scheme)) {
			HashMap<String, String> params = new HashMap<String, String>();
			// getQueryParameter returns the first value, so a repeated name becomes one entry
			// holding its first value.
			for (String name : uri.getQueryParameterNames()) {
				params.put(name, uri.getQueryParameter(name));
			}
			// The map travels as the message's obj and is handled on the handler's own looper,
			// after this method returns.
			mActivity.handler.sendMessage(mActivity.handler.obtainMessage(GreeUtil.BUY_ITEM, params));
			sendEvent(Consts.GA_POINT_LABEL);
			return true;
		}

		// メーラー
		if ("mailto".equals(scheme)) {
			mActivity.startActivity(new Intent(Intent.ACTION_SENDTO, uri));
			sendEvent(Consts.GA_MAIL_LABEL);
			return true;
		}

		// LINE
		if ("line".equals(scheme)) {
			try {
				// getPackageInfo throws NameNotFoundException when the package is absent; here it
				// serves only as an installed check.
				mActivity.getPackageManager().getPackageInfo(Consts.LINE_PACKAGE_NAME, 0);
				mActivity.startActivity(new Intent(Intent.ACTION_VIEW, uri));
			} catch (PackageManager.NameNotFoundException e) {
				Toast.makeText(mActivity, R.string.lib_social_line_not_installed_message, Toast.LENGTH_SHORT).show();
			}
			// Returns true even when the app is missing, so the WebView never tries to load the
			// line: URL itself.
			return true;
		}

		// クリップボードへコピー
		if ("copy".equals(scheme)) {
			// Skips the scheme and its colon, then decodes: "copy:abc%20def" becomes "abc def".
			String text = Uri.decode(url.substring(scheme.length() + 1));
			ClipboardManager clipboard = (ClipboardManager) mActivity.getSystemService(Context.CLIPBOARD_SERVICE);
			clipboard.setPrimaryClip(ClipData.newPlainText(text, text));
			Toast.makeText(mActivity, R.string.lib_social_copied_to_clipboard, Toast.LENGTH_SHORT).show();
			sendEvent(Consts.GA_COPY_LABEL);
			return true;
		}

		// ゲーム以外のサイトはブラウザで開く
		if (("http".equals(scheme) || "https".equals(scheme))
				&& !TextUtils.equals(uri.getHost(), Uri.parse(Consts.FIXED_URL).getHost())) {
			mActivity.startActivity(new Intent(Intent.ACTION_VIEW, uri));
			sendEvent(Consts.GA_BROWSER_LABEL);
			return true;
		}

		// 指定のゲーム画面はヘッダ付きで読み込む
		String gamePrefix = Consts.FIXED_URL + "/";
		// This is a plain string prefix test, so a game URL written with a different scheme or
		// host spelling falls through to a normal load.
		if (url.startsWith(gamePrefix)) {
			String path = url.substring(gamePrefix.length());
			for (Pattern pattern : Consts.urlPatternToSendList) {
				// find() matches anywhere in the remainder, query included: for FIXED_URL +
				// "/a/b?c" the path tested is "a/b?c".
				if (pattern.matcher(path).find()) {
					view.loadUrl(url, mActivity.getHeaders());
					return true;
				}
			}
		}

		// その他はWebViewでそのまま読み込む
		TrackerWrapper.sendEvent(
				Consts.GA_NORMAL_URL_CATEGORY,
				Consts.GA_NORMAL_URL_ACTION,
				Consts.GA_NORMAL_URL_LABEL,
				1L);
		// false lets the WebView load the URL itself, without the activity's extra headers.
		return false;
	}

	/**
	 * All button events share one category and action with value 1; only the label tells them
	 * apart.
	 */
	private void sendEvent(String label) {
		TrackerWrapper.sendEvent(
				Consts.GA_WEBVIEW_BUTTON_CATEGORY,
				Consts.GA_BUTTON_ACTION,
				label,
				1L);
	}
}
