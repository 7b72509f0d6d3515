/*
 * Lets JavaScript in a WebView check and download sound archives, load encrypted sound files into
 * MediaPlayer instances, and play, stop and release them by name. initSoundFiles fills soundMap,
 * which the play, stop and release calls then look up, so it must run before them. Load results go
 * back to the page by calling its initSuccess or initError functions through loadUrl.
 */
package jp.co.obraria.android.lib.social.sound;

import android.app.Activity;
import android.content.Context;
import android.media.MediaPlayer;
import android.webkit.JavascriptInterface;
import android.webkit.WebView;
import android.widget.Toast;

import java.io.File;
import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.util.HashMap;
import java.util.Map;

import jp.co.obraria.android.lib.cycrypt.CYDecrypt;
import jp.co.obraria.android.lib.social.file.DialogManager;
import jp.co.obraria.android.lib.social.file.Utils;
import jp.co.obraria.app.android.lib.commons.file.FileUtil;
import jp.co.obraria.app.android.lib.commons.log.DLog;
import jp.co.obraria.app.android.lib.commons.tracker.TrackerWrapper;

import org.json.JSONException;
import org.json.JSONObject;

public class JSBridge {
	/**
	 * Keyed by each file name exactly as passed to initSoundFiles; stays null until the first
	 * init.
	 */
	private Map<String, MediaPlayer> soundMap;

	private Context context;
	private WebView webview;
	static final String TAG = "JSBridge";

	public JSBridge(Context context, WebView webview) {
		this.context = context;
		this.webview = webview;
	}

	/**
	 * 音声ファイルの存在とハッシュ値を確認
	 * @param filename
	 * @param hash
	 * @return 1:一致 -1:ハッシュ値が異なる 0:存在しない
	 */
	@JavascriptInterface
	public int existsSoundFile( String filename, String hash ){

		int ret = 0;
		// Same directory that AsyncDownloadTask downloads into.
		String filePath = FileUtil.getExternalStoragePackageDataDir(context, true) + File.separator + filename;
		File targetFile = new File( filePath );

		if( targetFile.exists() ){
			String fileHash = Utils.getSha1Hash(filePath);
			// A null hash on either side counts as a mismatch, so an existing file can only yield
			// 1 or -1, never 0.
			if( fileHash != null &&
				hash != null && fileHash.equalsIgnoreCase(hash)){
				// 一致
	    		ret = 1;
			}
			else{
				// 違う
				ret = -1;
			}
		}
		else{
			// 存在しない
    		ret = 0;
		}
		return ret;
	}

	/**
	 * 音声ファイルダウンロード
	 * @param jsonData
	 */
	@JavascriptInterface
	public void downloadSoundFile( String jsonData ){
		String url;
		String message;
		String redirect;
		String error;
		final String hash;
		
		try{
			// All five keys must be present; a missing one throws JSONException, which is only
			// logged, so the user sees nothing.
			JSONObject jsonRslt = new JSONObject(jsonData);

			url = URLDecoder.decode( jsonRslt.getString("url"), "utf-8");
			hash = jsonRslt.getString("hash");
			redirect = URLDecoder.decode( jsonRslt.getString("redirect"), "utf-8");
			error = URLDecoder.decode( jsonRslt.getString("error"), "utf-8");
			message = jsonRslt.getString("message");

			// Proceeds unless both url and redirect are the string "0".
			if( (!url.equals("0")) || (!redirect.equals("0")) ){
				//ZIP_URLが不正
				if( !url.matches("^(https?|ftp)(:\\/\\/[-_.!~*\\'()a-zA-Z0-9;\\/?:\\@&=+\\$,%#]+)$")){
			        Toast toast = Toast.makeText(context, "ZIPURLが不正のようです。", Toast.LENGTH_LONG);
			        toast.show();
			        return;
				}
				// JavaScript interface methods are not called on the UI thread, so the dialog is
				// built via runOnUiThread; this cast requires the constructor's context to be an
				// Activity.
				Activity uiActivity = (Activity)context;
				uiActivity.runOnUiThread(new Runnable( ) {
					public void run() {
				        DialogManager dm = new DialogManager(context,webview, message, url, redirect, error, hash);
						dm.startDownloadDialog();
					}
			    });
			}
		}catch(JSONException e){
			DLog.e(TAG,e.toString());
		}catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}
		return;
	}

	/**
	 *	音声ファイル初期化
	 *
	 * @param fileArray ロードする音声ファイル一覧の名称
	 */
	@JavascriptInterface
	public void initSoundFiles(String[] fileArray) {
		// 念のため初期化
		if (soundMap != null) {
			releaseSoundFiles();
		}
		// A fresh map on each call; players loaded before a failure stay in it until the next init
		// or release call.
		soundMap = new HashMap<String, MediaPlayer>();

		// Stops at the first failing file with a single initError call: code 1 when the file is
		// missing, 2 when decryption or player creation fails, 99 for any other exception. An
		// empty array goes straight to initSuccess.
		for (int loop = 0; loop < fileArray.length; loop++) {

			try {

				//パスからファイルを取得
				StringBuilder filePath = new StringBuilder();
				filePath.append(FileUtil.getExternalStoragePackageDataDir(context, true));
				filePath.append(File.separator);
				filePath.append(fileArray[loop]);
				File targetFile = new File( filePath.toString() );
				CYDecrypt cydecrypt = new CYDecrypt();

				if(targetFile.exists()){
					try{
						MediaPlayer sound = cydecrypt.CYLoadMediaPlayFromEncrypted(filePath.toString());
						soundMap.put(fileArray[loop], sound);
					} catch (Exception e) {
						TrackerWrapper.sendEvent("音声処理", "エラー", e.getMessage(), 1L);

						// 失敗
						String script = "javascript:initError({'code':'2','message':'DecodeIsFailed','fileName':'"
								+ escapeJsString(fileArray[loop]) + "'})";
						webview.loadUrl(script);
						return;
					}
				}else{
					// 失敗
					String script = "javascript:initError({'code':'1','message':'FileIsNotFound','fileName':'"
							+ escapeJsString(fileArray[loop]) + "'})";
					webview.loadUrl(script);
					return;
				}
			} catch (Exception e) {
				// 失敗
				String script = "javascript:initError({'code':'99','message':'AnotherException','fileName':'"
						+ escapeJsString(fileArray[loop]) + "'})";
				webview.loadUrl(script);
				return;
			}
		}
		// 成功
		String script = "javascript:initSuccess()";
		webview.loadUrl(script);

	}

	/**
	 *	音声ファイル再生
	 *
	 * @param fileName 再生する音声ファイルの名称
	 */
	@JavascriptInterface
	public void playSoundFile(String fileName) {

		// Names that were never loaded are ignored.
		if (soundMap.containsKey(fileName)) {
			soundMap.get(fileName).start();
		}
	}

	/**
	 *	音声ファイル停止
	 * @param fileName 停止する音声ファイルの名称
	 */
	@JavascriptInterface
	public void stopSoundFile(String fileName) {

		if (soundMap.containsKey(fileName)) {
			soundMap.get(fileName).stop();
			try {
				// 再度再生できるよう準備し直す
				soundMap.get(fileName).prepare();
			} catch (IOException e) {
				// If prepare fails, the error is only logged and the player stays in the map in
				// its stopped state.
				DLog.e(TAG, e.toString());
			}
		}
	}

	/**
	 *	音声ファイル削除
	 */
	@JavascriptInterface
	public void releaseSoundFiles() {

		for (MediaPlayer sound : soundMap.values()) {
			sound.release();
		}
		// The map is cleared but kept, so later play or stop calls find nothing and do nothing.
		soundMap.clear();
		System.gc();
	}

	/**
	 * JavaScriptの文字列リテラル内に埋め込むためのエスケープ
	 */
	private static String escapeJsString(String value) {
		String s = String.valueOf(value);
		StringBuilder sb = new StringBuilder(s.length());
		for (int i = 0; i < s.length(); i++) {
			char c = s.charAt(i);
			if ((c >= 'a' && c <= 'z') || (c >= 'A' && c <= 'Z') || (c >= '0' && c <= '9')
					|| c == '.' || c == '_' || c == '-') {
				sb.append(c);
			} else {
				sb.append(String.format("\\u%04x", (int) c));
			}
		}
		return sb.toString();
	}

}
