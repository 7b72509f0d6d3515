/*
 * Holds the social library's shared settings in static fields and, as the Application subclass,
 * initializes the SDK and builds the final URLs at process start. Each full URL is prefix +
 * URL_FQDN + a path suffix. The static initializers build them once while DEBUG is false and
 * URL_FQDN is null, and onCreate rebuilds them. So URL_FQDN, debug mode and any suffix setters
 * only count if applied before onCreate runs. Billing codes, analytics labels and in-app purchase
 * step keys are also gathered here.
 */
package jp.co.obraria.android.lib.social;

import android.app.Application;
import android.util.Log;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.regex.Pattern;

import jp.co.obraria.app.android.lib.commons.log.DLog;

import net.talveren.asdk.api.GreePlatform;

/**
 * 定数クラス
 * 
 *
 */
public class Consts extends Application {

	// Billing request/result params
	static final String RESULT_CODE_CANCELL = "500";
	/**
	 * Result codes are strings: "0" means success, and the 500-series values mark cancel, purchase
	 * failure and restore failure.
	 */
	static final String RESULT_CODE_PURCHASE_FAILED = "501";
	static final String RESULT_CODE_RESTORE_FAILED = "502";
	static final String RESULT_CODE_SUCCESS = "0";
	static final String BILLING_REQUEST_BIDID = "bid";
	static final String BILLING_REQUEST_RECEIPT = "receipt";
	static final String BILLING_REQUEST_FUNC = "point";
	static final String BILLING_REQUEST_ITEM = "inapp";
	static final String BILLING_REQUEST_PRICE = "price";
	static final String BILLING_REQUEST_RESULT = "result";
	static final String BILLING_REQUEST_USERID = "oid";
	static final String BILLING_REQUEST_RESULT_URL = "url";
	/**
	 * Five %s slots, filled in order; String.format(RESULT_PARAMS, "b","r","0","d","s") gives
	 * bid=b&receipt=r&result=0&purchaseData=d&signature=s, with no URL encoding applied here.
	 */
	static final String RESULT_PARAMS = "bid=%s&receipt=%s&result=%s&purchaseData=%s&signature=%s";

	static final String CY_IDENTIFY = "X-CY-IDENTIFY";
	static final String GREE_IDENTIFY = "X-GREE-IDENTIFY";

	public static String TAG_IAB = "iab";
	// logattag
	public static String TAG = "SocialLib";

	/**
	 * デバッグモード
	 */
	private static boolean DEBUG = false;

	// Debug builds prefix the host with "t."
	private static String URL_PREFIX = "http://" + ((isDebugable()) ? "t." : "");
	public static String URL_FQDN = null;

	// URL
	private static String SUFFIX_TOP_LINK = "/sp/index.php";
	private static String SUFFIX_MYPAGE_LINK = "/sp/mypage/mypageTop.php";
	private static String SUFFIX_AVATAR_LINK = "/sp/shop/avatarShop.php";
	private static String SUFFIX_SHOP_LINK = "/sp/shop/itemShop.php";
	private static String SUFFIX_HELP_LINK = "/sp/other/helpFaq.php";
	/**
	 * Server endpoints for billing completion and cancellation; LOG_API below uses the log suffix.
	 */
	private static String SUFFIX_BILLING_API = "/sp/shop/pointBuyEndApi.php";
	private static String SUFFIX_CANCEL_API = "/sp/shop/pointBuyCancelApi.php";
	private static String SUFFIX_LOG_API = "/sp/applog_output.php";
	/**
	 * Empty until onCreate sets it to prefix + FQDN + "/".
	 */
	static String PUSH_LINK = "";
	/**
	 * Empty by default, so RECOVERY_LINK is then just prefix + FQDN.
	 */
	private static String SUFFIX_RECOVERY_LINK = "";
	/**
	 * These values are computed at class initialization and are overwritten by onCreate.
	 */
	static String TOP_LINK = URL_PREFIX + URL_FQDN + getTopLink();
	static String MYPAGE_LINK = URL_PREFIX + URL_FQDN + getMyPageLink();
	static String AVATAR_LINK = URL_PREFIX + URL_FQDN + getAvatarLink();
	static String SHOP_LINK = URL_PREFIX + URL_FQDN + getShopLink();
	static String HELP_LINK = URL_PREFIX + URL_FQDN + getHelpLink();
	static String BILLING_API = URL_PREFIX + URL_FQDN + getBillingApi();
	static String LOG_API = URL_PREFIX + URL_FQDN + getLogApi();
	static String CANCEL_API = URL_PREFIX + URL_FQDN + getCancelApi();
	static String RECOVERY_LINK = URL_PREFIX + URL_FQDN + getRecoveryLink();

	// User-Agent
	static String UA_SUFFIX = (isDebugable()) ? " -cydebug-" : " -cyapp-";

	/**
	 * Both start null and nothing in this class assigns them.
	 */
	public static HashMap<String, Integer> itemIdPrice = null;
	public static String base64EncodedPublicKey = null;

	// GA onGaButton label
	static String GA_BUTTON_ACTION = "ボタンを押す";
	static String GA_MAIN_ACTIVITY_BUTTON_CATEGORY = "メニューバー";
	static String GA_TOP_LINK_LABEL = "TOPリンク";
	static String GA_MYPAGE_LINK_LABEL = "マイページリンク";
	static String GA_AVATAR_LINK_LABEL = "アバターリンク";
	static String GA_SHOP_LINK_LABEL = "アイテムリンク";
	static String GA_HELP_LINK_LABEL = "ヘルプリンク";
	static String GA_SPLASH_ACTIVITY_BUTTON_CATEGORY = "起動画面";
	static String GA_START_BUTTON_LABEL = "スタートボタン";
	static String GA_START_LAUNCHER_LABEL = "ランチャーを起動";
	static String GA_WEBVIEW_BUTTON_CATEGORY = "ウェブビューのリンク";
	static String GA_POINT_LABEL = "ポイントリンク";
	static String GA_MAIL_LABEL = "メールリンク";
	static String GA_BROWSER_LABEL = "ブラウザリンク";
	static String GA_COPY_LABEL = "コピーリンク";
	static String GA_PUSH_LABEL = "プッシュリンク";
	static String GA_NORMAL_URL_CATEGORY = "ゲーム画面";
	static String GA_NORMAL_URL_ACTION = "ゲームを続ける";
	static String GA_NORMAL_URL_LABEL = "";

	static String GA_TRANSACTION_AFFILIATION = "In-App Store";
	static String GA_TRANSACTION_PRODUCT_NAME = "";
	static String GA_TRANSACTION_CATEGORY = "課金";
	static String GA_TRANSACTION_ACTION = "課金完了";
	static String GA_TRANSACTION_ACTION_ONPURCHASEFINISHED = "onIabPurchaseFinished()";
	static String GA_TRANSACTION_ACTION_ONCONSUMEFINISHED = "onConsumeFinished()";
	static String GA_TRANSACTION_ACTION_SENDBILLINGAPI = "sendBillingLog()";
	static String GA_DEBUG_CATEGORY = "debug130612";
	static String GA_DEBUG_ACTION = "unexpected situation";

	// -----for doPurchase and restore logic consts -----
	static String SP_FILE_NAME = "for_in_app";
	/**
	 * Key names and step values are kept as strings; "-1" is a separate marker value alongside
	 * steps "1" to "8".
	 */
	static String INAPP_STEP_INDEX = "inapp_step_index";
	static String INAPP_START_TIMESTAMP = "inapp_current_timestamp";
	static String INAPP_PURCHASE_LAUNCHED_TIMESTAMP = "inapp_puchase_launched_timestamp";
	static String INAPP_STEP1 = "1";
	static String INAPP_STEP2 = "2";
	static String INAPP_STEP3 = "3";
	static String INAPP_STEP4 = "4";
	static String INAPP_STEP5 = "5";
	static String INAPP_STEP6 = "6";
	static String INAPP_STEP7 = "7";
	static String INAPP_STEP8 = "8";
	static String INAPP_SET_STEP_BY_SHPRE = "-1";
	/**
	 * Minimum gap in milliseconds (3000 = 3 seconds) between purchase clicks.
	 */
	static Long INAPP_MIN_CLICK_INTERVAL = 3000L;
	static String INAPP_MULTI_PURCHASE_FLOW = "Can't start async operation (launchPurchaseFlow) because another async operation(launchPurchaseFlow) is in progress.";
	// -----end -----

	// line package name for url scheme judging
	static String LINE_PACKAGE_NAME = "jp.naver.line.android";

	/**
	 * Shared, mutable and initially empty.
	 */
	public static List<Pattern> urlPatternToSendList = new ArrayList<Pattern>();

	/**
	 * Off unless setWebViewCacheOn is called; no method switches it back off.
	 */
	static boolean DOSE_USE_WEBVIEW_CACHE = false;

	/**
	 * Tapjoyを使うアプリケーションとそうでないアプリケーションを区別する
	 */
	public static boolean DOES_USE_TAPJOY = false;

	/**
	 * 規約を表示する
	 */
	public static boolean DOSE_SHOW_REGULATION = false;

	/**
	 * Cosmicを使うアプリケーションとそうでないアプリケーションを区別する
	 */
	public static boolean DOES_USE_COSMIC = false;
	
	/**
	 * Partyを使うアプリケーションとそうでないアプリケーションを区別する
	 */
	public static boolean DOES_USE_PARTY = false;

	/**
	 * プレフィックスとFQDNからなるURL
	 */
	public static String FIXED_URL = "";
	
	/**
	 * Order here is: SDK initialization, then a rebuild of every URL from the current DEBUG flag
	 * and suffixes, then super.onCreate.
	 */
	@Override
	public void onCreate() {
		GreePlatform.initialize(getApplicationContext(), R.xml.gree_platform_configuration, null);

		if (URL_FQDN == null) {
			Log.e("SocialLibraryError", "Consts.URL_FQDN is null");
		}
		
		if(this.getClass().getPackage().getName().equals("jp.co.obraria.appli.android.ooku")){
			URL_PREFIX = "http://" + ((isDebugable()) ? "t.n." : "");
		}else{
			URL_PREFIX = "http://" + ((isDebugable()) ? "t." : "");
		}
		TOP_LINK = URL_PREFIX + URL_FQDN + getTopLink();
		MYPAGE_LINK = URL_PREFIX + URL_FQDN + getMyPageLink();
		AVATAR_LINK = URL_PREFIX + URL_FQDN + getAvatarLink();
		SHOP_LINK = URL_PREFIX + URL_FQDN + getShopLink();
		HELP_LINK = URL_PREFIX + URL_FQDN + getHelpLink();
		BILLING_API = URL_PREFIX + URL_FQDN + getBillingApi();
		LOG_API = URL_PREFIX + URL_FQDN + getLogApi();
		CANCEL_API = URL_PREFIX + URL_FQDN + getCancelApi();
		PUSH_LINK = URL_PREFIX + URL_FQDN + "/";
		RECOVERY_LINK = URL_PREFIX + URL_FQDN + getRecoveryLink();
		// Prefix and host only, with no path.
		FIXED_URL = URL_PREFIX + URL_FQDN;
		// Recomputed because debug mode may have changed since class initialization.
		UA_SUFFIX = (isDebugable()) ? " -cydebug-" : " -cyapp-";
		super.onCreate();
	}

	/**
	 * デバッグモードか取得する
	 */
	public static boolean isDebugable() {
		// false until setDebugMode(true) is called.
		return DEBUG;
	}

	/**
	 * デバッグモードを設定する
	 */
	public static void setDebugMode(boolean isDebug) {
		// Keeps DLog's output in step with the same flag.
		DLog.setDebuggable(isDebug);
		DEBUG = isDebug;
	}

	/**
	 * ウェブビューのキャッシュを有効にする
	 */
	public static void setWebViewCacheOn() {
		DOSE_USE_WEBVIEW_CACHE = true;
	}

	/**
	 * TOPリンクを取得する
	 */
	public static String getTopLink() {
		// Returns only the path suffix; TOP_LINK holds the full URL.
		return SUFFIX_TOP_LINK;
	}

	/**
	 * TOPリンクを格納する
	 */
	public static void setTopLink(String top_link) {
		// Changes only the suffix; TOP_LINK keeps its old value until onCreate rebuilds it, and
		// the same holds for every suffix setter below.
		SUFFIX_TOP_LINK = top_link;
	}

	/**
	 * マイページのリンクを取得する
	 */
	public static String getMyPageLink() {
		return SUFFIX_MYPAGE_LINK;
	}

	/**
	 * マイページのリンクを格納する
	 */
	public static void setMyPageLink(String mymage_link) {
		SUFFIX_MYPAGE_LINK = mymage_link;
	}

	/**
	 * アバターリンクを取得する
	 */
	public static String getAvatarLink() {
		return SUFFIX_AVATAR_LINK;
	}

	/**
	 * アバターリンクを格納する
	 */
	public static void setAvatarLink(String avatar_link) {
		SUFFIX_AVATAR_LINK = avatar_link;
	}

	/**
	 * アイテムショップリンクを取得する
	 */
	public static String getShopLink() {
		return SUFFIX_SHOP_LINK;
	}

	/**
	 * アイテムショップリンクを格納する
	 */
	public static void setShopLink(String shop_link) {
		SUFFIX_SHOP_LINK = shop_link;
	}

	/**
	 * ヘルプリンクを取得する
	 */
	public static String getHelpLink() {
		return SUFFIX_HELP_LINK;
	}

	/**
	 * ヘルプリンクを格納する
	 */
	public static void setHelpLink(String help_link) {
		SUFFIX_HELP_LINK = help_link;
	}

	/**
	 * 課金APIを取得する
	 */
	public static String getBillingApi() {
		return SUFFIX_BILLING_API;
	}

	/**
	 * 課金キャンセルAPIを取得する
	 */
	public static String getCancelApi() {
		return SUFFIX_CANCEL_API;
	}

	/**
	 * 課金APIを格納する
	 */
	public static void setBillingApi(String billing_api) {
		// Takes effect in BILLING_API only through the next onCreate.
		SUFFIX_BILLING_API = billing_api;
	}

	/**
	 * 課金キャンセルAPIを格納する
	 */
	public static void setCancelApi(String cancel_api) {
		SUFFIX_CANCEL_API = cancel_api;
	}

	/**
	 * ログAPIを取得する
	 */
	public static String getLogApi() {
		return SUFFIX_LOG_API;
	}

	/**
	 * ログAPIを格納する
	 */
	public static void setLogApi(String log_api) {
		SUFFIX_LOG_API = log_api;
	}

	/**
	 * 任意のURLを記録する
	 * 
	 * @param url
	 */
	public static void setRecoveryLink(String url) {
		// Feeds RECOVERY_LINK, again only when onCreate next rebuilds it.
		SUFFIX_RECOVERY_LINK = url;
	}

	/**
	 * 任意のURLを取得する
	 * 
	 * @return URL stored in SUFFIX_RECOVERY_LINK
	 */
	public static String getRecoveryLink() {
		return SUFFIX_RECOVERY_LINK;
	}
}
