/*
 * Turns each tracking call into a query string and a blocking HTTP GET. The public methods join
 * the shared part from reference with their own param pieces and pass the result to send. send
 * checks the stored packetStatus before handing over to request, which opens the connection, reads
 * the whole body as UTF-8 and returns null on any failure. Virgin reuses reference and param for
 * its browser URL, so a change to either alters both paths.
 */
package jp.co.talveren.adtracking.android;

import android.content.Context;
import android.content.SharedPreferences;
import android.provider.Settings;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.UUID;

import jp.co.talveren.adtracking.android.bland.Service;
import jp.co.talveren.adtracking.android.code.Function;
import jp.co.talveren.adtracking.android.code.MetaData;
import jp.co.talveren.adtracking.android.code.PacketStatus;
import jp.co.talveren.adtracking.android.entity.AdTrackingOrderDetail;
import jp.co.talveren.adtracking.android.entity.DeviceID;
import jp.co.talveren.adtracking.android.utils.Encoder;
import jp.co.talveren.adtracking.android.utils.Logger;
import jp.co.talveren.adtracking.android.utils.MetaDataProxy;

/**
 * <p>Calls to the tracker: HTTP GET http://socketDomain/function with the app id, the device ids,
 * the kept referrer and the call's own values.</p>
 * <p>Nothing is sent while the kept packetStatus is inactive; the status is read all the same.</p>
 *
 * <p>CPA サーバへの通信</p>
 */
public class Rest {

	/**
	 * The value is in milliseconds and is applied both to the connect and to each read.
	 */
	private static final int TIMEOUT = 10000;

	private final Context context;

	public Rest(Context context) {
		this.context = context;
	}

	/**
	 * アプリの通信設定を取得（パケット状態によらず取得する）
	 * @return 応答の XML。失敗時は null
	 */
	public String getAppStatus() {
		return request(Function.status, reference(context));
	}

	public void track() {
		send(Function.track, reference(context));
	}

	public void event(String code, String memberId) {
		// param drops a null code or memberId entirely, so the query then has no eventCode or
		// memberId key at all.
		send(Function.event, reference(context) + param("eventCode", code) + param("memberId", memberId));
	}

	public void addCourse(String code, String memberId) {
		course("add", code, memberId);
	}

	public void changeCourse(String code, String memberId) {
		course("change", code, memberId);
	}

	public void removeCourse(String code, String memberId) {
		course("remove", code, memberId);
	}

	public void order(String orderId, int price, String memberId, AdTrackingOrderDetail detail) {
		String query = reference(context) + param("orderId", orderId) + param("price", String.valueOf(price))
				+ param("memberId", memberId);
		if (detail != null) {
			// detail and totalPrice are added only when a detail is given. For example, price 100
			// with a detail totalling 300 yields ...&price=100&...&detail=...&totalPrice=300.
			query += param("detail", detail.getParameterValeu()) + param("totalPrice", String.valueOf(detail.getTotalPrice()));
		}
		send(Function.order, query);
	}

	/**
	 * referrer 情報を送信
	 * @param reference Virgin.createReferenceForReferrer のクエリ
	 */
	public void send(String reference) {
		send(Function.referrer, reference);
	}

	private void course(String type, String code, String memberId) {
		// type is always one of the fixed words add, change or remove, passed by the three public
		// course methods.
		send(Function.course, reference(context) + param("type", type) + param("courseCode", code) + param("memberId", memberId));
	}

	private void send(Function function, String query) {
		SharedPreferences sp = MetaDataProxy.getPreferences(context);
		// Only the exact stored text inactive stops the call. A missing key defaults to active,
		// and any other value lets the call through.
		if (PacketStatus.inactive.name().equals(sp.getString("packetStatus", PacketStatus.active.name()))) {
			Logger.info(Service.name.getText(), function.name() + ": packetStatus inactive");
			return;
		}
		// The response body is dropped here, so callers of send learn nothing about success or
		// failure.
		request(function, query);
	}

	private String request(Function function, String query) {
		HttpURLConnection connection = null;
		try {
			// No method is set, so HttpURLConnection uses GET. The query is appended as it is,
			// because param has already encoded each piece.
			URL url = new URL("http://" + Service.socketDomain.getText() + "/" + function.name() + "?" + query);
			connection = (HttpURLConnection) url.openConnection();
			connection.setConnectTimeout(TIMEOUT);
			connection.setReadTimeout(TIMEOUT);
			// getResponseCode sends the request. Any status other than 200 is logged and gives
			// null, the same as an exception does.
			int code = connection.getResponseCode();
			if (code != HttpURLConnection.HTTP_OK) {
				Logger.warn(Service.name.getText(), function.name() + " HTTP " + code);
				return null;
			}
			InputStream in = connection.getInputStream();
			ByteArrayOutputStream out = new ByteArrayOutputStream();
			byte[] buf = new byte[1024];
			for (int n; (n = in.read(buf)) != -1;) {
				out.write(buf, 0, n);
			}
			in.close();
			return out.toString("UTF-8");
		} catch (IOException e) {
			Logger.error(Service.name.getText(), function.name() + "の送信に失敗しました", e);
			return null;
		} finally {
			if (connection != null) {
				connection.disconnect();
			}
		}
	}

	/**
	 * 共通のクエリ：アプリID、端末ID、保存された referrer（保存時にエンコード済み）
	 */
	static String reference(Context context) {
		DeviceID id = getDeviceID(context);
		String query = param("appId", MetaDataProxy.getString(context, MetaData.appId))
				+ param("uuid", id.getUuid()) + param("androidId", id.getAndroidId()) + param("imei", id.getImei())
				+ param("macAddress", id.getMacAddress()) + param("odin", id.getOdin());
		String referrer = AdTrackingInstallReceiver.getReferrer(context);
		if (referrer != null) {
			query += "&referrer=" + referrer;
		}
		// Every param piece starts with &, so the first one's leading & is cut. With appId A and
		// uuid U the query begins appId=A&uuid=U. If every value is null and no referrer is kept,
		// the result is an empty string.
		return query.startsWith("&") ? query.substring(1) : query;
	}

	/** "&name=value"（値はエンコード）、値が null なら "" */
	static String param(String name, String value) {
		// The encoding is form style: param(name, a b) gives &name=a+b.
		return value == null ? "" : "&" + name + "=" + Encoder.encode(value);
	}

	/**
	 * 端末ID：uuid は初回に作って保持する。IMEI・MAC アドレス・ODIN はこのアプリが権限を持たないため送らない。
	 * 同時に呼ばれても uuid が一つになるよう同期する。
	 */
	private static synchronized DeviceID getDeviceID(Context context) {
		SharedPreferences sp = MetaDataProxy.getPreferences(context);
		String uuid = sp.getString("uuid", null);
		if (uuid == null) {
			uuid = UUID.randomUUID().toString();
			// commit writes synchronously, so the uuid is stored before this request is built and
			// is sent unchanged on every later call.
			sp.edit().putString("uuid", uuid).commit();
		}
		DeviceID id = new DeviceID();
		id.setUuid(uuid);
		id.setAndroidId(Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID));
		return id;
	}
}
