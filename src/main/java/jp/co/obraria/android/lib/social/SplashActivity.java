/*
 * Shows the entry screen that signs users in and passes them on to MainActivity. onCreate sets up
 * the agreement dialog, the app launcher and analytics, and sends a screen view plus any campaign
 * or referrer from the launch URI. onResume shows the agreement dialog and resumes the launcher,
 * and onPause pauses both. GreeLogin starts authorization and, once authorized, opens MainActivity
 * and finishes; recoveryButton opens MainActivity directly with a flag so that it loads the
 * recovery page.
 */
package jp.co.obraria.android.lib.social;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import com.google.analytics.tracking.android.GoogleAnalytics;
import com.google.analytics.tracking.android.Tracker;

import jp.co.obraria.android.lib.gcm.AgreementDialog;
import jp.co.obraria.app.android.lib.applauncher.AppLauncher;
import jp.co.obraria.app.android.lib.applauncher.AppLauncherConsts;
import jp.co.obraria.app.android.lib.commons.misc.PackageUtil;
import jp.co.obraria.app.android.lib.commons.tracker.TrackerWrapper;

import net.talveren.asdk.api.auth.Authorizer;

public class SplashActivity extends Activity {

	/**
	 * Created in onCreate, paused and resumed together with the activity, and shown by
	 * openLauncher.
	 */
	private AppLauncher mLauncher;
	
	/** アプリケーション利用規約ダイアログ */
	private AgreementDialog agreementDialog;

    /**
     * このActivityを生成する
     * @param savedInstanceState {@link Bundle}
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

		AppLauncher.setUserAgent(this);
		
		//------------------
		//アプリケーション利用規約ダイアログ表示生成
		//------------------
		agreementDialog = new AgreementDialog(
				this, 
				2012121801, 
				"file:///android_asset/eula.html");
		
		//------------------
		//レイアウトを指定
		//------------------
        setContentView(R.layout.lib_social_activity_splash);
        
        //------------------
        //AppLauncherの設定
        //------------------
		AppLauncher.prepareSchemeData(this, AppLauncherConsts.LAUNCHER_TYPE.list, null);
		mLauncher = new AppLauncher(this, AppLauncherConsts.LAUNCHER_TYPE.list, null);
		
        //------------------
        //GA初期化
        //------------------
		// トラッキングの初期化
		TrackerWrapper.init(getApplicationContext());
		
		// gpcをロギング
		GoogleAnalytics googleAnalytics = GoogleAnalytics.getInstance(this);
		
		String gpcTrackingID = getResources().getString(R.string.GPC_trackingId);
		// When this resource string is empty, the tracker block is skipped entirely, including the
		// campaign capture and the screen view.
		if (!TextUtils.isEmpty(gpcTrackingID)) {
			Tracker tracker = googleAnalytics.getTracker(gpcTrackingID);
			
			Intent intent = getIntent(); 
			Uri uri = intent.getData();
			
	        if( uri != null ){
	        	// utm_source takes precedence, so a URI carrying both parameters is recorded only
	        	// as a campaign.
	        	if (uri.getQueryParameter("utm_source") != null) {
	        		tracker.setCampaign(uri.toString());
	        	} else if (uri.getQueryParameter("referrer") != null) {
	        		tracker.setReferrer(uri.getQueryParameter("referrer"));
	        	}
	        }
			
			tracker.sendView("スプラッシュ画面を表示");
		}
    }
    
    /**
     * GREEログインを開始する
     * @param v {@link View}
     */
	public void GreeLogin(View v){
		//GAにロギング
		TrackerWrapper.sendEvent(
				Consts.GA_SPLASH_ACTIVITY_BUTTON_CATEGORY, 
				Consts.GA_BUTTON_ACTION, 
				Consts.GA_START_BUTTON_LABEL, 
				1L);
		 
		// The clicked view's tag must hold an integer. Any value other than 2 is sent as 1, so a
		// tag of 0 or 3 authorizes with status 1; a missing or non-numeric tag throws.
		int status = Integer.parseInt(v.getTag().toString());
		
		if( status != 2 ){
			status = 1;
		}

		// Only success is acted on; error and cancel leave the user on this screen.
		Authorizer.authorize(
			this,
			new Authorizer.AuthorizeListener(){
				@Override
				public void onAuthorized(){
					Intent intent = new Intent(
							SplashActivity.this, 
							MainActivity.class);
					startActivity(intent);
					finish();
				}
				
				@Override
				public void onError(){ }
				@Override
				public void onCancel(){ }
			},
			new Authorizer.UpdatedLocalUserListener(){
				@Override
				public void onUpdateLocalUser() {
				}
			},
			status);
	}
	
    @Override
    protected void onStart() {
    	super.onStart();
    	TrackerWrapper.autoActivityStart(this);
    }

    @Override
    protected void onStop() {
    	super.onStop();
    	TrackerWrapper.autoActivityStop(this);
    }


	public void recoveryButton(View view) {
		// MainActivityへフラグとともに遷移
		Intent intent = new Intent(this, MainActivity.class);
		// MainActivity reads this flag in setUpWebView and loads RECOVERY_LINK instead of
		// TOP_LINK.
		intent.putExtra("isRecoveryButton", true);
		startActivity(intent);
		finish();
	}

	/*
	 * アプリケーション利用規約ダイアログを閉じる
	 * @see android.app.Activity#onPause()
	 */
    @Override
    public void onPause() {
    	super.onPause();
    	agreementDialog.onPause();
    	mLauncher.onPause();
    }
    
	/*
	 * アプリケーション利用規約ダイアログを表示する
	 * @see android.app.Activity#onResume()
	 */
    @Override
    public void onResume() {
    	super.onResume();
    	// showAgreement is called on every resume and paired with agreementDialog.onPause in
    	// onPause.
    	agreementDialog.showAgreement();
    	mLauncher.onResume();
		PackageUtil.trackIfFromCYReferer(getIntent());
    }
    
    /**
     * AppLauncherから呼び出す
     * @param view app launcher button
     */
    public void openLauncher(View view){
    	mLauncher.showLauncher();
    }
}
