package net.talveren.android.pf.greeapp60154a;

import java.util.regex.Pattern;

import jp.co.obraria.android.lib.social.Consts;

public class App extends Consts {

	/**
	 * Every setting is assigned before super.onCreate() so that base class initialization runs
	 * with this configuration; calling it earlier would start initialization before these values
	 * are set.
	 */
	@Override
	public void onCreate() {
		
		// Debug mode
		setDebugMode( false );

		// FQDN
		URL_FQDN = "game.example";
		
		// Top page
		setTopLink( "/contents/top" );
		
		// My page
		setMyPageLink( "/contents/mypage" );
		
		// Avatar shop
		setAvatarLink( "/contents/avatar/shop" );
		
		// Shop
		setShopLink( "/contents/shop" );
		
		// Help
		setHelpLink( "/contents/help/allhelp" );
		
		// Billing callback API
		setBillingApi( "/contents/point/greecallback" );
		
		// Log API
		setLogApi( "/contents/applog" );
		
		// Account recovery page
		setRecoveryLink( "/contents/userinfo/take_over_reg" );
		
		// Purchase cancel API
		setCancelApi( "/contents/point/buy_cancel_api" );
		
		// URL patterns to send
		urlPatternToSendList.add( Pattern.compile( "^contents/story/parameter_judgment" ) );
		urlPatternToSendList.add
			( Pattern.compile( "^contents/story/parameter_mission" ) );
		urlPatternToSendList.add
		( Pattern.compile( "^contents/story/avatar_mission" ) );
		// Unlike the other entries, this pattern allows an optional leading slash and matches only
		// story URLs that have a query string.
		urlPatternToSendList.add
			( Pattern.compile( "^/?contents/story.*\\?" ) );
		urlPatternToSendList.add
			( Pattern.compile( "^contents/event/scenarioevent/minigame" ) );
		urlPatternToSendList.add
		   ( Pattern.compile( "^contents/event/scenarioevent/story/parameter_mission" ) );
		urlPatternToSendList.add
	   ( Pattern.compile( "^contents/event/scenarioevent/story/avatar_mission" ) );

		// WebView cache on
		setWebViewCacheOn();
		
		// Start initialization
		super.onCreate();
	}

}
