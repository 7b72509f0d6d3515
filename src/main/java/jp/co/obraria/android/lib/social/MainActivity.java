/*
 * Hosts the app's web content in one WebView and wires native services around it. onCreate starts
 * ad tracking, push registration and campaign capture from the launch URI. onResume sends users
 * who are not authorized back to SplashActivity; otherwise it builds the WebView once, loads the
 * top or recovery page with identity headers, and follows push parameters if they stay on the push
 * link's origin. Navigation buttons, the back key and the reload layout all act on that one
 * WebView and reuse mHeaders. The handler takes purchase messages: BUY_ITEM keeps the params and
 * starts a purchase, and VERIFY_ITEM posts the payment id to the server and loads the URL it
 * returns.
 */
package jp.co.obraria.android.lib.social;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;

import java.net.URLDecoder;
import java.util.HashMap;

import jp.co.obraria.android.lib.gcm.GCMUtilities;
import jp.co.obraria.android.lib.gree.GreeUtil;
import jp.co.obraria.android.lib.social.sound.JSBridge;
import jp.co.obraria.app.android.lib.applauncher.AppLauncherConsts;
import jp.co.obraria.app.android.lib.commons.http.AsyncHttpClient;
import jp.co.obraria.app.android.lib.commons.http.AsyncHttpResponseHandler;
import jp.co.obraria.app.android.lib.commons.http.RequestParams;
import jp.co.obraria.app.android.lib.commons.log.DLog;
import jp.co.obraria.app.android.lib.commons.security.popgate.Codec;
import jp.co.obraria.app.android.lib.commons.tracker.TrackerWrapper;
import jp.co.obraria.app.android.lib.cybirdid.ObrariaCommonUserId;
import jp.co.talveren.adtracking.android.AdTrackingConnector;

import net.talveren.asdk.api.GreePlatform;

import org.json.JSONObject;

/**
 * WebView表示を行うActivity
 */
public class MainActivity extends Activity {

	/**
	 * Created lazily by setUpWebView, so it stays null when onResume redirects to SplashActivity;
	 * onKeyDown and onClickReloadButton check for that.
	 */
	private WebView mWebView;
	/**
	 * Identity headers sent with every loadUrl here and handed to CyWebViewClient through
	 * getHeaders; built once in setUpWebView, so they are null until the first onResume that
	 * passes authorization.
	 */
	private HashMap<String, String> mHeaders;
	/**
	 * These reload views are looked up by setUpReloadButton during onResume;
	 * setReloadLayoutVisibility assumes they are already set.
	 */
	private Button mReloadButton;
	private RelativeLayout mReloadLayout;
	private ProgressBar mProgressBar;
	
	//BillingRequestのparmsを一時的に保存する
	HashMap<String, String> mBillingRequestParams = null;
	
	/*
	 * Gree決済を行う為のハンドラ
	 * */
	public Handler handler = new Handler(){
	    public void handleMessage(Message msg){
	        if (msg != null) {
	        	
				// Messages with any other what code are ignored. msg.obj must hold a HashMap for
				// BUY_ITEM and a String for VERIFY_ITEM, or the casts throw.
				switch (msg.what) {
				// GREEのBillingRequest
				case GreeUtil.BUY_ITEM:
					// Stored in the field before buyItem is called, replacing any earlier
					// request's params.
					mBillingRequestParams = (HashMap<String, String>) msg.obj;
					GreeUtil.buyItem(mBillingRequestParams, MainActivity.this);
					break;
					
				// GREEの決済処理成功
				case GreeUtil.VERIFY_ITEM:
					String paymentId = (String) msg.obj;
					// Verification runs asynchronously, and the page only changes if the server
					// answers with a non-empty url field.
					verifyPayment(paymentId );
					break;
				default:
					break;
				}
	        }
	    }
	};
    
	/**
	 * このActivityを生成する
	 * @param savedInstanceState {@link Bundle}
	 */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        //------------------
        //広告最適化の為のユーザートラッキング
        //------------------
        AdTrackingConnector.track(getApplicationContext());
        
        //------------------
        //レイアウトを指定
        //------------------
        setContentView(R.layout.lib_social_activity_main);
       

        //------------------
        //デバッグ用設定(一度呼べばよい)
        //------------------
        DLog.setDebuggable(Consts.isDebugable());
        
        //------------------
        //GCM実行
        //------------------
        GCMUtilities.runGCM(this);
        DLog.d(Consts.TAG, "GCM registration id = " + GCMUtilities.getRegistrationId(this));
        
        //------------------
        //CAUアプリからの遷移
        //------------------
        Intent intent = getIntent(); 
        Uri uri = intent.getData();

        
		// トラッキングの初期化
		TrackerWrapper.init(getApplicationContext());
        
        // getData is null for a plain launch, so campaign capture is skipped then. When utm_source
        // is present, the whole URI is recorded as a campaign and any referrer parameter is
        // ignored.
        if( uri != null ){
        	// SplashActivityへの遷移を行わずにこのActivityに届く場合には、以下の処理は無効になる。
        	if (uri.getQueryParameter("utm_source") != null) {
        		TrackerWrapper.setCampaign(uri.toString());
        	} else if (uri.getQueryParameter("referrer") != null) {
        		TrackerWrapper.setReferrer(uri.getQueryParameter("referrer"));
        	}
        }
        
        getSharedPreferences(Consts.SP_FILE_NAME, Activity.MODE_PRIVATE);
    }

    @Override
    protected void onStart() {
        super.onStart();
    }

    @Override
    protected void onStop() {
        super.onStop();
    }

    @Override
    public void onResume() {
        super.onResume();

        // Authorization is checked on every resume. Without an access token the user goes back to
        // SplashActivity and this activity ends before any view setup; with a token,
        // GreeUtil.authorize runs and setup continues in this same call.
        if(!GreeUtil.isReallyAuthorized()){
        	if (!GreeUtil.hasOAuthAccessToken()) {
                Intent intent = new Intent(this, SplashActivity.class);
                startActivity(intent);
                finish();
                // The return keeps setUpWebView and the push handling from running in the
                // finishing activity.
                return;
        	} else {
        		GreeUtil.authorize(this);
        	}
		}
        
        // Both setups are guarded by null checks, so later resumes reuse the existing WebView and
        // its page instead of reloading the top page.
        setUpWebView();
        setUpReloadButton();
        
        // ステータスバーからのパラメータ処理
        String parsedParameter = GCMUtilities.parseParametersString(getIntent());
        // An empty string means there are no push parameters; otherwise they are appended to
        // PUSH_LINK.
        if(!"".equals(parsedParameter)){
        	String newUrl = Consts.PUSH_LINK + parsedParameter;
        	DLog.e(Consts.TAG, "the new url is " + newUrl);
        	DLog.e(Consts.TAG, "the top url is " + Consts.TOP_LINK);
        	// Appending the parameters could change the host the URL parses to, so the load
        	// happens only when scheme, host and port still match PUSH_LINK.
        	if (isSameOrigin(newUrl, Consts.PUSH_LINK)) {
        		mWebView.loadUrl(newUrl, mHeaders);
        	}
        	// The params extra is removed from the kept intent even when the origin check rejected
        	// the URL, so later resumes do not see it again.
        	getIntent().removeExtra("params");
        }
    }

    /**
     * URLのスキーム・ホスト・ポートが基準URLと一致するかを判定する
     */
    private boolean isSameOrigin(String url, String baseUrl) {
    	// A URL that parses with no host, such as a bare path, is rejected outright. Ports are
    	// compared as getPort values, which are -1 when absent, so an explicitly written default
    	// port does not match an omitted one.
    	Uri target = Uri.parse(url);
    	Uri base = Uri.parse(baseUrl);
    	return target.getHost() != null
    			&& TextUtils.equals(base.getScheme(), target.getScheme())
    			&& TextUtils.equals(base.getHost(), target.getHost())
    			&& base.getPort() == target.getPort();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }
    
    //===============================================================
    //このActivity固有の関数

    @SuppressLint("SetJavaScriptEnabled")
	private void setUpWebView(){

		// Checking both fields makes this setup run once per activity instance, and every load
		// elsewhere depends on mHeaders being built here.
		if(mWebView == null || mHeaders == null){
			mWebView = (WebView)this.findViewById(R.id.lib_social_webview);
			// 垂直方向のスクロールバーを設定
	        mWebView.setVerticalScrollbarOverlay(true);
			
			//------------------
			//WebView設定
			//------------------
			WebSettings webviewSettings = mWebView.getSettings();
	        // No caching by default; the DOSE_USE_WEBVIEW_CACHE block below switches to
	        // LOAD_DEFAULT with an app cache in the cache directory.
	        webviewSettings.setCacheMode(WebSettings.LOAD_NO_CACHE);
	        webviewSettings.setSaveFormData(true);
			webviewSettings.setDomStorageEnabled(true);
			
			//データベースのパス
	        String path = getFilesDir().getAbsolutePath();
			webviewSettings.setDatabasePath(path);

			webviewSettings.setAppCacheEnabled(true);
			//JavaScriptを有効化
	        webviewSettings.setJavaScriptEnabled(true);
	        
	        // CAUのUAが既に付加されている場合は、処理をしない。(重複登録を抑制する為)
	        if (!webviewSettings.getUserAgentString().contains(
	        		Consts.UA_SUFFIX + Utils.getVersionName(this))) {
				// The suffix plus version name is appended only if the string does not already
				// contain it, so it is added at most once; the final string is also given to
				// GCMUtilities.
				webviewSettings.setUserAgentString(webviewSettings.getUserAgentString() + 
						Consts.UA_SUFFIX +
						Utils.getVersionName(this));
	        }
	        
	        // GCMにUAを設定する
	        GCMUtilities.setUserAgent(webviewSettings.getUserAgentString());
	        DLog.d(Consts.TAG, webviewSettings.getUserAgentString());
			//ページをロードしたときにする処理の受け持ち先を設定
			final CyWebViewClient webViewClient = new CyWebViewClient(this);
			mWebView.setWebViewClient(webViewClient);
			
			String userId = ObrariaCommonUserId.get(this);

			
			mHeaders = new HashMap<String, String>();
			// Both identity values are computed once here, so a later change of user id does not
			// reach these headers until the activity is recreated.
			mHeaders.put("X-CY-IDENTIFY", Utils.formatCyIdentify(userId));
			mHeaders.put("X-GREE-IDENTIFY", Codec.encode(GreePlatform.getLocalUserId()));
			
			// リカバリーボタンからきた場合は、リカバリ用ページを呼び出す
			if (this.getIntent().getBooleanExtra("isRecoveryButton", false)) {
				// SplashActivity.recoveryButton sets isRecoveryButton; any other start loads
				// TOP_LINK.
				mWebView.loadUrl(Consts.RECOVERY_LINK, mHeaders);
			} else {
				mWebView.loadUrl(Consts.TOP_LINK,mHeaders);
			}
			
			if(Consts.DOSE_USE_WEBVIEW_CACHE){
				// Webviewの画像キャッシングのために実装
				mWebView.getSettings().setDomStorageEnabled(true);
				// The cache limit is 1024*1024*8 = 8,388,608 bytes.
				mWebView.getSettings().setAppCacheMaxSize(1024*1024*8);
				String appCachePath = this.getApplicationContext().getCacheDir().getAbsolutePath();
				mWebView.getSettings().setAppCachePath(appCachePath);
				mWebView.getSettings().setAllowFileAccess(true);
				mWebView.getSettings().setAppCacheEnabled(true);
				mWebView.getSettings().setCacheMode(WebSettings.LOAD_DEFAULT);
			}

			//JavaScriptに対して外部インターフェース機能を提供する
			JSBridge jsBridge = new JSBridge(this, mWebView);
	        // Page scripts reach JSBridge through the global name android.
	        mWebView.addJavascriptInterface(jsBridge, "android"); 
	        
	        // ChromeClientを設定
	        mWebView.setWebChromeClient(new WebChromeClient());
		}
    }
    
    /*
	 *  webviewの「戻る」、つまり選択した戻る前のページを復元し続けるためのメソッド 　
	 * 
	 * */
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Back first walks the WebView history. With no history left the activity finishes, and
		// the event still goes to super.
		if( (keyCode == KeyEvent.KEYCODE_BACK) && (mWebView != null)) {
			if(mWebView.canGoBack()){
				mWebView.goBack();
				DLog.d(Consts.TAG, "" + mWebView.getUrl());
				
				try {
					Thread.sleep(100);
				} catch (InterruptedException e) {
				}
				
				return true;
			} else {
				finish();
			}
		}
		return super.onKeyDown(keyCode, event);
	}
 
    //===============================================================
    //Viewイベントハンドラ
    
	/*
	 * MainActivityの5つのボタンを処理する
	 * （ボタン毎に分ける）
	 * */
	public void onButtonClick(View v) {
		// Each of the five buttons loads its page with the identity headers and sends one
		// analytics event with value 1, whose label names the button.
		if (v.getId() == R.id.lib_social_top) {
            mWebView.loadUrl(Consts.TOP_LINK, mHeaders);
			//GAにロギング
			TrackerWrapper.sendEvent(
					Consts.GA_MAIN_ACTIVITY_BUTTON_CATEGORY, 
					Consts.GA_BUTTON_ACTION, 
					Consts.GA_TOP_LINK_LABEL, 
					1L);
		} 
		else if (v.getId() == R.id.lib_social_mypage) {
			mWebView.loadUrl(Consts.MYPAGE_LINK, mHeaders);
			//GAにロギング
			TrackerWrapper.sendEvent(
					Consts.GA_MAIN_ACTIVITY_BUTTON_CATEGORY, 
					Consts.GA_BUTTON_ACTION, 
					Consts.GA_MYPAGE_LINK_LABEL, 
					1L);
		} 
		else if (v.getId() == R.id.lib_social_avatar) {
			mWebView.loadUrl(Consts.AVATAR_LINK, mHeaders);
			//GAにロギング
			TrackerWrapper.sendEvent(
					Consts.GA_MAIN_ACTIVITY_BUTTON_CATEGORY, 
					Consts.GA_BUTTON_ACTION, 
					Consts.GA_AVATAR_LINK_LABEL, 
					1L);
		} 
		else if (v.getId() == R.id.lib_social_shop) {
			mWebView.loadUrl(Consts.SHOP_LINK, mHeaders);
			//GAにロギング
			TrackerWrapper.sendEvent(
					Consts.GA_MAIN_ACTIVITY_BUTTON_CATEGORY, 
					Consts.GA_BUTTON_ACTION, 
					Consts.GA_SHOP_LINK_LABEL, 
					1L);
		} 
		else if (v.getId() == R.id.lib_social_help) {
			mWebView.loadUrl(Consts.HELP_LINK, mHeaders);
			//GAにロギング
			TrackerWrapper.sendEvent(
					Consts.GA_MAIN_ACTIVITY_BUTTON_CATEGORY, 
					Consts.GA_BUTTON_ACTION, 
					Consts.GA_HELP_LINK_LABEL, 
					1L);
		}
	}
    
    
	/**
	 * 決済をサーバー側で検証後ポイントの追加を行う
	 * @param paymentId
	 */
    private void verifyPayment(String paymentId){
		
		// The server gets the payment id as a POST parameter with the same identity headers the
		// WebView uses. The user agent is built from AppLauncherConsts plus the app suffix and
		// version, not from the WebView's string.
		RequestParams params = new RequestParams();
		params.put("paymentId", paymentId);

		//ユーザーIDの要求
		String userId = ObrariaCommonUserId.get(this);
		
		AsyncHttpClient httpClient = new AsyncHttpClient();
		httpClient.setUserAgent(AppLauncherConsts.getUserAgent() + Consts.UA_SUFFIX + Utils.getVersionName(this));
		//デフォルトHTTPヘッダの設定
		httpClient.addHeader("X-CY-IDENTIFY", Utils.formatCyIdentify(userId));
		httpClient.addHeader("X-GREE-IDENTIFY", Codec.encode(GreePlatform.getLocalUserId()));
		
		// The endpoint is FIXED_URL followed by the path from GreeUtil.getPointProvideUrl.
		String provideItemUrl = Consts.FIXED_URL + GreeUtil.getPointProvideUrl();

		DLog.d(Consts.TAG, "provideItemUrl: " + provideItemUrl);
		
        httpClient.post(provideItemUrl, params, new AsyncHttpResponseHandler(){
        	@Override
        	public void onSuccess(int status, String content) {
        		DLog.d(Consts.TAG, "#sendBillingLog() httpClient.onSuccess() status = "
        				+ status + ", content = " + content);
                try {
                	// The body must be JSON with a url field. Bad JSON, a missing field or a
                	// decoding error throws and is ignored, which leaves the current page. The url
                	// is URL-decoded once before loading, so %2Fpage becomes /page.
                	JSONObject object = new JSONObject(content);
                	String redirectPageUrl = object.getString("url");

                	// リダイレクトページ遷移
                	if (!TextUtils.isEmpty(redirectPageUrl)) {
                		redirectPageUrl = URLDecoder.decode(redirectPageUrl, "UTF-8");
                		mWebView.loadUrl(redirectPageUrl, mHeaders);
                	}
                } catch (Exception e) {
                	// DO NOTHING
                }
        	}
        });
		
	}

	/**
	 * リロードレイアウトの表示・非表示を切り替え
	 * @param visible
	 */
	public void setReloadLayoutVisibility(final boolean visible){
		// Showing the reload layout also resets it to its button state (button visible, spinner
		// hidden) and hides the WebView; hiding it only brings the WebView back.
		if(visible){
			mReloadButton.setVisibility(RelativeLayout.VISIBLE);
			mProgressBar.setVisibility(ProgressBar.GONE);
			mReloadLayout.setVisibility(RelativeLayout.VISIBLE);
			mWebView.setVisibility(WebView.GONE);
		}else{
			mReloadLayout.setVisibility(RelativeLayout.GONE);
			mWebView.setVisibility(WebView.VISIBLE);
		}
	}

	/**
	 * webviewをリロードします
	 * @param view
	 */
	public void onClickReloadButton(View view){
		// Tapping reload swaps the button for the progress bar; the layout stays visible until
		// setReloadLayoutVisibility(false) is called.
		if(view.getId() == R.id.lib_social_reload_button){
			if(mWebView!=null){
				mWebView.reload();
				mReloadButton.setVisibility(RelativeLayout.GONE);
				mProgressBar.setVisibility(ProgressBar.VISIBLE);
			}
		}
	}
	
	/**
	 * リロード用のViewを取得する
	 */
	private void setUpReloadButton(){

		// Views are looked up only while one of them is still null, so repeated resumes reuse
		// them.
		if(mReloadLayout == null || mReloadButton == null || mProgressBar == null){
			mReloadLayout 	= (RelativeLayout)findViewById(R.id.lib_social_reload_layout);
			mReloadButton 	= (Button)findViewById(R.id.lib_social_reload_button);
			mProgressBar	= (ProgressBar)findViewById(R.id.lib_social_progress_bar);
		}
	}	

	/**
	 * WebViewで読み込む時のヘッダを取得する(CyWebViewClient用)
	 */
	HashMap<String, String> getHeaders() {
		// Returns the live map, which is null before setUpWebView has run.
		return mHeaders;
	}

}
