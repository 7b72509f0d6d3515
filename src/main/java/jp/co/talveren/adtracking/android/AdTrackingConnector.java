/*
 * Static entry points for ad tracking: permission dialog setup, app-start tracking, event, course
 * and order reporting, and browser URL lookup. Every reporting method first calls Logger.setup,
 * then asks PermissionProxy for the stored status and returns silently unless it allows sending.
 * The network work then runs on a new thread, and any exception there is only logged, so callers
 * never get a result or an error. The shorter overloads pass null for the optional interceptor or
 * member ID.
 */
package jp.co.talveren.adtracking.android;

import android.app.Activity;
import android.content.Context;

import jp.co.talveren.adtracking.android.bland.Service;
import jp.co.talveren.adtracking.android.entity.AdTrackingOrderDetail;
import jp.co.talveren.adtracking.android.permission.DialogType;
import jp.co.talveren.adtracking.android.permission.PermissionProxy;
import jp.co.talveren.adtracking.android.permission.Status;
import jp.co.talveren.adtracking.android.utils.Logger;

/**
 * アドトラッキング共通のコネクタ
 *
 */
public final class AdTrackingConnector {
	
	/**
	 * コンストラクタ
	 */
	private AdTrackingConnector() {
		
	}
	
	/**
	 * 許諾ダイアログ
	 * 
	 * @param dialog ダイアログのスタイル
	 * @param activity Activity
	 */
	public static void setupPermission(DialogType dialog, Activity activity) {
		setupPermission(dialog, activity, null);
	}
	
	/**
	 * 許諾ダイアログ
	 * 
	 * @param dialog ダイアログのスタイル
	 * @param activity Activity
	 * @param interceptor BrowserInterceptor
	 */
	public static void setupPermission(DialogType dialog, Activity activity, BrowserInterceptor interceptor) {
		// A new proxy for each call, so no dialog state is kept here between calls.
		PermissionProxy proxy = new PermissionProxy();
		proxy.setup(dialog, activity, interceptor);
	}
	
	/**
	 * 許諾ダイアログの強制表示
	 * 
	 * @param dialog ダイアログのスタイル
	 * @param activity Activity
	 */
	public static void repairPermission(DialogType dialog, Activity activity) {
		repairPermission(dialog, activity, null);
	}
	
	/**
	 * 許諾ダイアログの強制表示
	 * 
	 * @param dialog ダイアログのスタイル
	 * @param activity Activity
	 * @param interceptor BrowserInterceptor
	 */
	public static void repairPermission(DialogType dialog, Activity activity, BrowserInterceptor interceptor) {
		PermissionProxy proxy = new PermissionProxy();
		proxy.repair(dialog, activity, interceptor);
	}
	
	
	/**
	 * アプリ起動時のトラッキング処理
	 * 
	 * @param applicationContext 
	 */
	public static void track(final Context applicationContext) {
		track(applicationContext, null);
	}
	
	/**
	 * アプリ起動時のトラッキング処理
	 * 
	 * @param applicationContext 
	 * @param interceptor BrowserInterceptor
	 */
	public static void track(final Context applicationContext, final BrowserInterceptor interceptor) {
		// Logger is set up with this context before anything below, including the worker threads,
		// can log.
		Logger.setup(applicationContext);

		//権限取得
		Status status = PermissionProxy.getStatus(applicationContext);
		// When the stored status does not allow sending, nothing is tracked and no thread is
		// started.
		if (!status.isSend()) return;

		// Chooses between two orders: in the forced case the browser opens on the calling thread
		// before the app settings are fetched; otherwise it opens on the worker thread after them.
		if (TrackVirgin.isOpenBlowserByFoce(applicationContext)) {
			//強制ブラウザ起動
			TrackVirgin tv = new TrackVirgin();
			// Opened synchronously here, without an Application, so it does not wait for the
			// settings request made by Application.generate.
			tv.openBrowserByForce(applicationContext, interceptor);
			
			new Thread(new Runnable(){
				public void run(){
					try {
						//ＣＰＡ情報取得
						Application.generate(applicationContext);
						
						//Track処理
						Rest rest = new Rest(applicationContext);
						// Application.generate runs first, so the fetched packet status and app
						// version are stored in preferences before the track request is sent. Its
						// returned object is unused in this branch, and if it throws, the track
						// request is skipped.
						rest.track();
					} catch (Exception e) {
						Logger.error(Service.name.getText() + " Track", "trackのデータ送信が失敗しました", e);
					}
				}
			}).start();
		} else {
			// アプリ情報の取得をする。
			new Thread(new Runnable(){
				public void run(){
					try {
						//ＣＰＡ情報取得
						Application app = Application.generate(applicationContext);
						
						//ブラウザ起動処理
						TrackVirgin tv = new TrackVirgin();
						// Receives the Application fetched just before, so this step always
						// follows the settings request.
						tv.openBrowser(applicationContext, interceptor, app);
						
						//Track処理
						Rest rest = new Rest(applicationContext);
						// If generate or openBrowser throws, the catch skips this track request
						// entirely.
						rest.track();
					} catch (Exception e) {
						Logger.error(Service.name.getText() + " Track", "アプリ起動に失敗しました", e);
					}
				}
			}).start();
		}
	}
	
	
	/**
	 * イベント時の処理
	 * 
	 * @param applicationContext 
	 * @param eventCode イベントコード
	 */
	public static void event(Context applicationContext, String eventCode) {
		event(applicationContext, eventCode, null);
	}
	
	/**
	 * イベント時の処理
	 * 
	 * @param applicationContext 
	 * @param eventCode イベントコード
	 * @param memberId 会員ＩＤ（任意）
	 */
	public static void event(final Context applicationContext, final String eventCode, final String memberId) {
		Logger.setup(applicationContext);

		//権限取得
		Status status = PermissionProxy.getStatus(applicationContext);
		if (!status.isSend()) return;
		
		// event処理
		new Thread(new Runnable(){
			public void run(){
				try {
					Rest rest = new Rest(applicationContext);
					// memberId is null when called through the two-argument overload.
					rest.event(eventCode, memberId);
				} catch (Exception e) {
					Logger.error(Service.name.getText() + " Event", "eventのデータ送信が失敗しました", e);
				}
			}
		}).start();
	}
	
	
	/**
	 * 課金時の処理
	 * 
	 * @param applicationContext 
	 * @param courseCode コースコード
	 * @param memberId 会員ＩＤ（任意）
	 */
	public static void addCourse(final Context applicationContext, final String courseCode, final String memberId) {
		Logger.setup(applicationContext);
		
		//権限取得
		Status status = PermissionProxy.getStatus(applicationContext);
		if (!status.isSend()) return;
		
		// event処理
		new Thread(new Runnable(){
			public void run(){
				try {
					Rest rest = new Rest(applicationContext);
					// addCourse, changeCourse and removeCourse differ only in which Rest method
					// they call; all three log failures under the Event tag.
					rest.addCourse(courseCode, memberId);
				} catch (Exception e) {
					Logger.error(Service.name.getText() + " Event", "eventのデータ送信が失敗しました", e);
				}
			}
		}).start();
	}
	
	/**
	 * 課金コース変更時の処理
	 * 
	 * @param applicationContext 
	 * @param courseCode コースコード
	 * @param memberId 会員ＩＤ（任意）
	 */
	public static void changeCourse(final Context applicationContext, final String courseCode, final String memberId) {
		Logger.setup(applicationContext);
		
		//権限取得
		Status status = PermissionProxy.getStatus(applicationContext);
		if (!status.isSend()) return;
		
		// event処理
		new Thread(new Runnable(){
			public void run(){
				try {
					Rest rest = new Rest(applicationContext);
					rest.changeCourse(courseCode, memberId);
				} catch (Exception e) {
					Logger.error(Service.name.getText() + " Event", "eventのデータ送信が失敗しました", e);
				}
			}
		}).start();
	}
	
	/**
	 * 課金退会時の処理
	 * 
	 * @param applicationContext 
	 * @param courseCode コースコード
	 * @param memberId 会員ＩＤ（任意）
	 */
	public static void removeCourse(final Context applicationContext, final String courseCode, final String memberId) {
		Logger.setup(applicationContext);
		
		//権限取得
		Status status = PermissionProxy.getStatus(applicationContext);
		if (!status.isSend()) return;
		
		// event処理
		new Thread(new Runnable(){
			public void run(){
				try {
					Rest rest = new Rest(applicationContext);
					rest.removeCourse(courseCode, memberId);
				} catch (Exception e) {
					Logger.error(Service.name.getText() + " Event", "eventのデータ送信が失敗しました", e);
				}
			}
		}).start();
	}
	
	
	/**
	 * 売上時の処理
	 * 
	 * @param applicationContext 
	 * @param orderId 注文ID
	 * @param price 金額
     * @param memberId 会員ＩＤ（任意）
     * @param orderDetail 補足情報
	 */
	public static void order(final Context applicationContext, final String orderId, final int price, final String memberId, final AdTrackingOrderDetail orderDetail) {
		Logger.setup(applicationContext);
		
		//権限取得
		Status status = PermissionProxy.getStatus(applicationContext);
		if (!status.isSend()) return;
		
		// event処理
		new Thread(new Runnable(){
			public void run(){
				try {
					Rest rest = new Rest(applicationContext);
					// Runs after order has returned, so a failure here never reaches the caller
					// and is only logged.
					rest.order(orderId, price, memberId, orderDetail);
				} catch (Exception e) {
					Logger.error(Service.name.getText() + " Event", "eventのデータ送信が失敗しました", e);
				}
			}
		}).start();
	}
	
	/**
	 * ＣＰＡブラウザを強制起動させるためのＵＲＬ取得
	 * 
	 * @param applicationContext 
	 * @return ＣＰＡブラウザ用のＵＲＬ
	 */
	public static String getBrowserUrl(Context applicationContext) {
		// Unlike the tracking methods, this runs on the calling thread with no permission check,
		// and TrackVirgin's result is returned directly.
		return getBrowserUrl(applicationContext, null);
	}

	/**
	 * ＣＰＡブラウザを強制起動させるためのＵＲＬ取得
	 * 
	 * @param applicationContext 
	 * @param interceptor BrowserInterceptor
	 * @return ＣＰＡブラウザ用のＵＲＬ
	 */
	public static String getBrowserUrl(Context applicationContext, BrowserInterceptor interceptor) {
		TrackVirgin tv = new TrackVirgin();
		return tv.getBrowserUrl(applicationContext, interceptor);
	}
}
