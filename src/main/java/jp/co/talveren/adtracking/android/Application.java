/*
 * Holds the app's tracking settings fetched from the server: browser status, a
 * notOpenBrowserVersion string, and packet status. generate requests them through Rest and parses
 * three XML elements into the fields. It always persists the packet status, falling back to fixed
 * defaults if parsing fails. save also tracks the app's versionCode, so a new app version resets
 * the stored packet status to active.
 */
package jp.co.talveren.adtracking.android;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;

import java.io.Serializable;

import jp.co.talveren.adtracking.android.bland.Service;
import jp.co.talveren.adtracking.android.code.BrowserStatus;
import jp.co.talveren.adtracking.android.code.PacketStatus;
import jp.co.talveren.adtracking.android.utils.Logger;
import jp.co.talveren.adtracking.android.utils.MetaDataProxy;
import jp.co.talveren.adtracking.android.utils.XmlSupport;

public class Application implements Serializable {
	
	private static final long serialVersionUID = 1L;
	
	private BrowserStatus browserStatus = null;
	private String notOpenBrowserVersion = null;
	private PacketStatus packetStatus = null;
	
	public final BrowserStatus getBrowserStatus() {
		return browserStatus;
	}
	public final void setBrowserStatus(BrowserStatus value) {
		this.browserStatus = value;
	}
	/**
	 * Null or empty strings leave the field unchanged; any other text must exactly name a
	 * BrowserStatus constant, or valueOf throws IllegalArgumentException.
	 */
	public final void setBrowserStatus(String value) {
		if (value != null && !value.equals("")) {
			this.browserStatus = BrowserStatus.valueOf(value);
		}
	}
	public final String getNotOpenBrowserVersion() {
		return notOpenBrowserVersion;
	}
	public final void setNotOpenBrowserVersion(String value) {
		this.notOpenBrowserVersion = value;
	}
	public final PacketStatus getPacketStatus() {
		return packetStatus;
	}
	public final void setPacketStatus(PacketStatus value) {
		this.packetStatus = value;
	}
	public final void setPacketStatus(String value) {
		if (value != null && !value.equals("")) {
			this.packetStatus = PacketStatus.valueOf(value);
		}
	}
	
	
	public static final Application generate(Context context) {
		Rest rest = new Rest(context);
		Application app = new Application();

		//ＣＰＡのアプリ通信設定などを取得
		String response = rest.getAppStatus();
		try {
			// Enum.valueOf throws for null or an unknown name, and the catch below turns that into
			// the defaults; the setters run only after all three elements parsed.
			BrowserStatus browser = BrowserStatus.valueOf(XmlSupport.parse(response, "browserStatus"));
			String notOpenBrowserVersion = XmlSupport.parse(response, "notOpenBrowserVersion");
			PacketStatus packet = PacketStatus.valueOf(XmlSupport.parse(response, "packetStatus"));
			
			app.setBrowserStatus(browser);
			app.setNotOpenBrowserVersion(notOpenBrowserVersion);
			app.setPacketStatus(packet);
			app.save(context);
		} catch (Exception e) {
			Logger.warn(Service.name.getText(), "アプリケーションの通信設定取得に失敗しました。");
			// Defaults after any parsing failure: browser inactive, packets active, and
			// notOpenBrowserVersion left null.
			app.setBrowserStatus(BrowserStatus.inactive);
			app.setPacketStatus(PacketStatus.active);
			app.save(context);
		}
		
		return app;
	}
	
	private void save(Context context) {
		SharedPreferences sp = MetaDataProxy.getPreferences(context);
		// Both paths of generate set packetStatus before calling save, so name() has a value here.
		// Only packetStatus and appVersion are persisted; the other fields live only in the
		// returned object.
		sp.edit().putString("packetStatus", this.getPacketStatus().name()).commit();

		try {
			PackageInfo packageInfo = context.getPackageManager().getPackageInfo(context.getPackageName(), PackageManager.GET_ACTIVITIES);
			int version = packageInfo.versionCode;
			
			// A stored 0 means no version was saved yet, so the first save, or any versionCode
			// change such as 3 to 4, replaces the packet status just written with active.
			if (version != sp.getInt("appVersion", 0)) {
				//アプリのバージョンが変わっているので、パケット状態をアクティブにリセットしておく。（保存している値を変える）
				sp.edit().putInt("appVersion", version).commit();
				sp.edit().putString("packetStatus", PacketStatus.active.name()).commit();
			}
		} catch (PackageManager.NameNotFoundException e) {
			Logger.error(Service.name.getText(), "メタデータにアプリバージョン情報が存在しません。", e);
		}
	}
}
