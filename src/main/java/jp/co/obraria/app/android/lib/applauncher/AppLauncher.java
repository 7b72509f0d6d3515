/*
 * Lists other apps from a JSON list. A row launches its app when installed and opens the app's URL
 * otherwise. prepareSchemeData fetches the list on a background thread into the static sApps,
 * shared by every AppLauncher. showLauncher uses whatever list is there at that moment, so calling
 * it before the fetch finishes shows the blank view. Each instance builds its dialog once and sets
 * a new adapter at each showing. onPause dismisses the dialog, and onResume redraws the run or
 * download icons after installs. setUserAgent should run before prepareSchemeData so the fetch
 * sends the WebView user agent.
 */
package jp.co.obraria.app.android.lib.applauncher;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.webkit.WebSettings;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.TextView;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import jp.co.obraria.app.android.launcher.R;
import jp.co.obraria.app.android.lib.commons.log.DLog;
import jp.co.obraria.app.android.lib.commons.misc.PackageUtil;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * メーカーの他のアプリを一覧表示し、インストール済みなら起動、未インストールならURLを開くランチャー
 */
public class AppLauncher {

	private static final String TAG = "AppLauncher";

	/** 一覧の1件 */
	private static class AppData {
		final String name;
		final String packageName;
		final String url;

		AppData(String name, String packageName, String url) {
			this.name = name;
			this.packageName = packageName;
			this.url = url;
		}
	}

	/** prepareSchemeDataで取得したアプリ一覧 */
	private static volatile List<AppData> sApps = Collections.emptyList();

	private final Activity mActivity;
	private Dialog mDialog;
	private ArrayAdapter<AppData> mAdapter;

	/**
	 * WebViewの標準のUser-Agentを保存する
	 * @param activity {@link Activity}
	 */
	public static void setUserAgent(Activity activity) {
		// WebSettings.getDefaultUserAgent needs API 17 or later.
		AppLauncherConsts.sUserAgent = WebSettings.getDefaultUserAgent(activity);
	}

	/**
	 * アプリ一覧をバックグラウンドで取得して保存する
	 * @param activity {@link Activity}
	 * @param type ランチャーの種類
	 * @param listUrl 一覧のURL (nullなら {@link AppLauncherConsts#LIST_URL})
	 */
	public static void prepareSchemeData(Activity activity, AppLauncherConsts.LAUNCHER_TYPE type, String listUrl) {
		final String url = (listUrl != null) ? listUrl : AppLauncherConsts.LIST_URL;
		new Thread(new Runnable() {
			@Override
			public void run() {
				// Each call starts its own thread, and the last fetch to finish wins, even a
				// failed one that yields an empty list.
				sApps = fetch(url);
			}
		}).start();
	}

	/**
	 * 一覧を取得する。失敗した場合は空の一覧
	 */
	private static List<AppData> fetch(String url) {
		List<AppData> apps = new ArrayList<AppData>();
		HttpURLConnection conn = null;
		try {
			conn = (HttpURLConnection) new URL(url).openConnection();
			conn.setRequestProperty("User-Agent", AppLauncherConsts.getUserAgent());
			// Any status other than 200 is logged and gives an empty list.
			if (conn.getResponseCode() != HttpURLConnection.HTTP_OK) {
				DLog.e(TAG, "list status " + conn.getResponseCode() + ": " + url);
				return apps;
			}
			InputStream in = conn.getInputStream();
			ByteArrayOutputStream out = new ByteArrayOutputStream();
			byte[] buf = new byte[4096];
			for (int n; (n = in.read(buf)) != -1;) {
				out.write(buf, 0, n);
			}
			in.close();
			// The body must be a UTF-8 JSON array of objects, each with name, package and url;
			// getString throws when a key is missing.
			JSONArray array = new JSONArray(out.toString("UTF-8"));
			for (int i = 0; i < array.length(); i++) {
				JSONObject o = array.getJSONObject(i);
				apps.add(new AppData(o.getString("name"), o.getString("package"), o.getString("url")));
			}
		} catch (Exception e) {
			DLog.e(TAG, "list failed: " + e);
			// Clearing drops the rows parsed so far: if the third object lacks "url", nothing is
			// listed, not two rows.
			apps.clear();
		} finally {
			if (conn != null) {
				conn.disconnect();
			}
		}
		return apps;
	}

	/**
	 * @param activity 表示するActivity
	 * @param type ランチャーの種類
	 * @param listUrl 使わない (一覧はprepareSchemeDataが取得する)
	 */
	public AppLauncher(Activity activity, AppLauncherConsts.LAUNCHER_TYPE type, String listUrl) {
		// Only the activity is kept; type and listUrl are not used here.
		mActivity = activity;
	}

	/**
	 * ランチャーのダイアログを表示する
	 */
	public void showLauncher() {
		if (mDialog == null) {
			mDialog = new Dialog(mActivity);
			mDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
			mDialog.setContentView(R.layout.lib_launcher_main);
			mDialog.findViewById(R.id.lib_launcher_close_button).setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					mDialog.dismiss();
				}
			});
			((ListView) mDialog.findViewById(R.id.lib_launcher_listview)).setOnItemClickListener(
					new AdapterView.OnItemClickListener() {
				@Override
				public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
					// mAdapter is read at click time, so positions map into the list shown by the
					// latest showLauncher.
					launch(mAdapter.getItem(position));
				}
			});
		}

		// Reads the volatile list once, so the adapter and both visibility checks use the same
		// list even if a fetch replaces sApps meanwhile.
		List<AppData> apps = sApps;
		mAdapter = new ArrayAdapter<AppData>(mActivity, R.layout.lib_launcher_row, R.id.lib_launcher_row_item, apps) {
			@Override
			public View getView(int position, View convertView, ViewGroup parent) {
				// super.getView inflates or reuses the row and sets the item's toString text,
				// which is then replaced by the name.
				TextView row = (TextView) super.getView(position, convertView, parent);
				AppData app = getItem(position);
				row.setText(app.name);
				// Installation is checked each time a row is bound, so notifyDataSetChanged in
				// onResume updates the icons.
				row.setCompoundDrawablesWithIntrinsicBounds(0, 0,
						isInstalled(app) ? R.drawable.lib_launcher_button_run : R.drawable.lib_launcher_button_download, 0);
				return row;
			}
		};
		ListView listView = (ListView) mDialog.findViewById(R.id.lib_launcher_listview);
		listView.setAdapter(mAdapter);
		listView.setVisibility(apps.isEmpty() ? View.GONE : View.VISIBLE);
		mDialog.findViewById(R.id.lib_launcher_blank).setVisibility(apps.isEmpty() ? View.VISIBLE : View.GONE);
		mDialog.show();
	}

	private boolean isInstalled(AppData app) {
		// "Installed" means the package has a launch intent; an installed app without a launcher
		// activity gets its URL opened instead.
		return mActivity.getPackageManager().getLaunchIntentForPackage(app.packageName) != null;
	}

	/**
	 * インストール済みなら起動し(refererにこのアプリのパッケージ名)、そうでなければURLをブラウザで開く
	 */
	private void launch(AppData app) {
		Intent intent = mActivity.getPackageManager().getLaunchIntentForPackage(app.packageName);
		if (intent != null) {
			// Uses the same extra that PackageUtil.trackIfFromCYReferer reads.
			intent.putExtra(PackageUtil.EXTRA_REFERER, mActivity.getPackageName());
		} else {
			intent = new Intent(Intent.ACTION_VIEW, Uri.parse(app.url));
		}
		mActivity.startActivity(intent);
	}

	/**
	 * ダイアログを閉じる
	 */
	public void onPause() {
		if (mDialog != null && mDialog.isShowing()) {
			mDialog.dismiss();
		}
	}

	/**
	 * インストール状態を表示し直す
	 */
	public void onResume() {
		if (mAdapter != null) {
			// The null check covers onResume before the first showLauncher.
			mAdapter.notifyDataSetChanged();
		}
	}
}
