/*
 * Drives the game screen end to end under Robolectric. start signs in through the splash screen
 * and builds the MainActivity it launched. Each test then feeds URLs or callbacks straight to the
 * WebViewClient and checks the WebView shadow, started intents, the GAv2 log, the clipboard,
 * toasts, notifications and the requests the server recorded. started consumes the queue of
 * started activities and discards every non-matching intent it passes, so each intent can be found
 * only once.
 */
package jp.co.obraria.android.lib.social;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.os.Looper;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import java.util.List;
import java.util.Map;

import jp.co.obraria.android.lib.gcm.GCMUtilities;
import jp.co.obraria.android.lib.gree.GreeUtil;
import jp.co.obraria.app.android.lib.commons.security.popgate.Codec;
import jp.co.obraria.app.android.lib.cybirdid.ObrariaCommonUserId;

import net.talveren.asdk.api.GreePlatform;
import net.talveren.asdk.api.wallet.Payment;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowWebView;

import standin.AppTestBase;
import standin.StandInServer;

public class MainActivityTest extends AppTestBase {

	private static final String TOP = "http://game.example/contents/top";

	/** Signs in with the splash screen's start button and opens the game screen it starts. */
	private MainActivity start() {
		SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
		// The start button is the first child of the content view's first child, so a layout
		// change on the splash screen breaks every test here.
		ViewGroup buttons = (ViewGroup) ((ViewGroup) splash.findViewById(android.R.id.content)).getChildAt(0);
		buttons.getChildAt(0).performClick();
		// MainActivity is built from the exact intent the splash screen started, so its extras and
		// flags are the real ones.
		return Robolectric.buildActivity(MainActivity.class, started(MainActivity.class.getName())).setup().get();
	}

	/** The next started activity whose component or data is key; null if none. */
	private static Intent started(String key) {
		Intent i;
		while ((i = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()) != null) {
			// Intents without a component, such as mailto or outside-link views, are matched by
			// their data string instead of by class name.
			if (key.equals(i.getComponent() == null ? i.getDataString() : i.getComponent().getClassName())) {
				return i;
			}
		}
		return null;
	}

	private static ShadowWebView web(MainActivity main) {
		return shadowOf((WebView) main.findViewById(R.id.lib_social_webview));
	}

	private static WebViewClient client(MainActivity main) {
		return web(main).getWebViewClient();
	}

	private static boolean link(MainActivity main, String url) {
		// Calls the client the way the WebView does for a clicked link: true means the app handled
		// the URL itself, and false leaves the load to the WebView.
		return client(main).shouldOverrideUrlLoading((WebView) main.findViewById(R.id.lib_social_webview), url);
	}

	private static void assertLoaded(MainActivity main, String url) {
		assertEquals(url, web(main).getLastLoadedUrl());
		Map<String, String> headers = web(main).getLastAdditionalHttpHeaders();
		// get returns the id already stored, so the header must carry the id the app persisted,
		// not a fresh UUID.
		assertEquals(ObrariaCommonUserId.get(main), headers.get("X-CY-IDENTIFY"));
		assertFalse(headers.get("X-CY-IDENTIFY").isEmpty());
		assertEquals(Codec.encode(GreePlatform.getLocalUserId()), headers.get("X-GREE-IDENTIFY"));
	}

	private static boolean logged(String text) {
		// Only the GAv2 tag is searched, and matching is by substring, so a label alone is enough
		// to find an event.
		for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("GAv2")) {
			if (item.msg.contains(text)) {
				return true;
			}
		}
		return false;
	}

	private static void idle() {
		// Runs the tasks already posted to the main looper, such as broadcast deliveries and work
		// handed back from other threads.
		shadowOf(Looper.getMainLooper()).idle();
	}

	@Test
	public void topPageLoadsWithHeadersAndUserAgentAndNothingMore() {
		MainActivity main = start();
		assertLoaded(main, TOP);
		WebView webView = main.findViewById(R.id.lib_social_webview);
		// Only the ending is checked, so the default user agent in front of it may be anything.
		assertTrue(webView.getSettings().getUserAgentString().endsWith(" -cyapp-1.0.0"));
	}

	@Test
	public void menuButtonLoadsItsLink() {
		MainActivity main = start();
		main.findViewById(R.id.lib_social_mypage).performClick();
		assertLoaded(main, "http://game.example/contents/mypage");
		// A button click both loads its link and logs an event under GAv2.
		assertTrue(logged("event category=メニューバー action=ボタンを押す label=マイページリンク"));
	}

	@Test
	public void failedLoadShowsReloadAndReloadButtonReloads() {
		MainActivity main = start();
		WebView webView = main.findViewById(R.id.lib_social_webview);
		View layout = main.findViewById(R.id.lib_social_reload_layout);
		View button = main.findViewById(R.id.lib_social_reload_button);
		// as the WebView calls them for a page that fails
		client(main).onPageStarted(webView, TOP, null);
		client(main).onReceivedError(webView, WebViewClient.ERROR_HOST_LOOKUP, "failed", TOP);
		client(main).onPageFinished(webView, TOP);
		assertEquals(View.VISIBLE, layout.getVisibility());
		assertEquals(View.GONE, webView.getVisibility());

		// Reload hides the button and shows the progress bar while the WebView retries.
		button.performClick();
		assertEquals(1, web(main).getReloadInvocations());
		assertEquals(View.GONE, button.getVisibility());
		assertEquals(View.VISIBLE, main.findViewById(R.id.lib_social_progress_bar).getVisibility());
		client(main).onPageStarted(webView, TOP, null);
		client(main).onPageFinished(webView, TOP);
		assertEquals(View.GONE, layout.getVisibility());
		assertEquals(View.VISIBLE, webView.getVisibility());
	}

	@Test
	public void purchaseLinkPaysAndLoadsRedirectOnlyWhenPaid() throws Exception {
		MainActivity main = start();
		String buy = "point://inapp?id=gem1&name=Gem&price=100&quantity=1&imageUrl=http%3A%2F%2Fgame.example%2Fgem.png"
				+ "&description=Gems&message=Buy%20gems&callbackUrl=http%3A%2F%2Fgame.example%2Fcb";
		assertTrue(link(main, buy));
		// The purchase continues in posted work, so idle lets those steps run before the checks.
		idle();
		// Without approval, no request reaches greeprovide within 500 ms, and the page stays on
		// top.
		assertNull(server.awaitRequest("/contents/point/greeprovide", 500));
		assertLoaded(main, TOP);
		assertTrue(logged("label=ポイントリンク"));

		// Only the next payment request is approved, so the second, identical link is the one that
		// pays.
		Payment.approveNextRequestForTest();
		assertTrue(link(main, buy));
		idle();
		StandInServer.Request post = server.awaitRequest("/contents/point/greeprovide", 5000);
		String paymentId = post.param("paymentId");
		assertNotNull(paymentId);
		assertEquals(Codec.encode(GreePlatform.getLocalUserId()), post.header("X-GREE-IDENTIFY"));
		String complete = "http://game.example/contents/point/complete?paymentId=" + paymentId;
		// The completion page loads asynchronously after the server answers, so the loop idles
		// every 20 ms for up to 5 s. If it times out, assertLoaded reports the URL that was
		// actually loaded.
		for (long end = System.currentTimeMillis() + 5000; !complete.equals(web(main).getLastLoadedUrl())
				&& System.currentTimeMillis() < end; Thread.sleep(20)) {
			idle();
		}
		assertLoaded(main, complete);
	}

	@Test
	public void gameLinksMatchingPatternsLoadWithHeaders() {
		MainActivity main = start();
		// This path matches the app's game-link patterns, so the client loads it itself with the
		// identifying headers.
		String story = "http://game.example/contents/story/parameter_judgment?step=2";
		assertTrue(link(main, story));
		assertLoaded(main, story);
		// A same-host path outside those patterns returns false and leaves the last loaded URL
		// unchanged.
		assertFalse(link(main, "http://game.example/contents/gacha"));
		assertLoaded(main, story);
		assertTrue(logged("event category=ゲーム画面 action=ゲームを続ける"));
	}

	@Test
	public void mailCopyLineAndOutsideLinksLeaveTheWebView() {
		MainActivity main = start();
		assertTrue(link(main, "mailto:support@game.example"));
		assertEquals(Intent.ACTION_SENDTO, started("mailto:support@game.example").getAction());
		assertTrue(logged("label=メールリンク"));

		// The copy: text is URL-decoded before it goes on the clipboard, so Invite%20code%201234
		// becomes Invite code 1234.
		assertTrue(link(main, "copy:Invite%20code%201234"));
		ClipboardManager clipboard = (ClipboardManager) main.getSystemService(Context.CLIPBOARD_SERVICE);
		assertEquals("Invite code 1234", clipboard.getPrimaryClip().getItemAt(0).getText().toString());
		assertEquals("Copied to the clipboard", ShadowToast.getTextOfLatestToast());

		assertTrue(link(main, "line://msg/text/hello"));
		// While no package named Consts.LINE_PACKAGE_NAME is installed, the link still returns
		// true but only a toast appears.
		assertEquals("LINE is not installed", ShadowToast.getTextOfLatestToast());
		PackageInfo line = new PackageInfo();
		line.packageName = Consts.LINE_PACKAGE_NAME;
		shadowOf(main.getPackageManager()).installPackage(line);
		assertTrue(link(main, "line://msg/text/hello"));
		assertEquals(Intent.ACTION_VIEW, started("line://msg/text/hello").getAction());

		// A host other than the game's opens outside the app and leaves the WebView on the top
		// page.
		assertTrue(link(main, "https://other.example/news"));
		assertEquals(Intent.ACTION_VIEW, started("https://other.example/news").getAction());
		assertTrue(logged("label=ブラウザリンク"));
		assertLoaded(main, TOP);
	}

	@Test
	public void logoutAndSignedOutUserGoBackToSplash() {
		MainActivity main = start();
		GreeUtil.logout(main);
		assertNotNull(started(SplashActivity.class.getName()));

		// Built with no signed-in user, MainActivity starts the splash screen and finishes itself.
		MainActivity again = Robolectric.buildActivity(MainActivity.class).setup().get();
		assertNotNull(started(SplashActivity.class.getName()));
		assertTrue(again.isFinishing());
	}

	@Test
	public void backKeyGoesBackOrFinishes() {
		MainActivity main = start();
		KeyEvent back = new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK);
		web(main).setCanGoBack(true);
		// When there is history, back is consumed and goes back one page; with none, the activity
		// finishes.
		assertTrue(main.onKeyDown(KeyEvent.KEYCODE_BACK, back));
		assertEquals(1, web(main).getGoBackInvocations());
		assertFalse(main.isFinishing());
		web(main).setCanGoBack(false);
		main.onKeyDown(KeyEvent.KEYCODE_BACK, back);
		assertTrue(main.isFinishing());
	}

	@Test
	public void pushRegistersOnceAndKeepsTheId() {
		MainActivity main = start();
		Intent register = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService();
		assertEquals("com.google.android.c2dm.intent.REGISTER", register.getAction());
		assertEquals("com.google.android.gms", register.getPackage());
		assertEquals("123456789012", register.getStringExtra("sender"));
		assertNotNull(register.getParcelableExtra("app"));
		// No id has been kept yet, so the stored value reads as an empty string.
		assertEquals("", GCMUtilities.getRegistrationId(main));

		Intent registration = new Intent("com.google.android.c2dm.intent.REGISTRATION")
				.addCategory(main.getPackageName()).putExtra("registration_id", "reg-42");
		main.sendBroadcast(registration);
		idle();
		assertEquals("reg-42", GCMUtilities.getRegistrationId(main));
		GCMUtilities.runGCM(main);
		// Once an id is kept, runGCM starts no second registration.
		assertNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService());
	}

	@Test
	public void pushedMessagesNotifyAndTheirTapOpensTheirPage() throws Exception {
		MainActivity main = start();
		// Each params value also appears in the message text after the word News, and that text
		// later yields the expected URL.
		for (String params : new String[] { "contents/event/top?id=3", "contents/shop" }) {
			main.sendBroadcast(new Intent("com.google.android.c2dm.intent.RECEIVE").addCategory(main.getPackageName())
					.putExtra("message", "News " + params).putExtra("params", params));
		}
		idle();
		NotificationManager manager = (NotificationManager) main.getSystemService(Context.NOTIFICATION_SERVICE);
		List<Notification> notifications = shadowOf(manager).getAllNotifications();
		assertEquals(2, notifications.size());
		for (Notification notification : notifications) {
			// The expected URL comes from each notification's own text, so the manager's order
			// does not matter: News contents/shop gives the game host followed by contents/shop.
			String text = notification.extras.getString(Notification.EXTRA_TEXT);
			assertEquals("Game", notification.extras.getString(Notification.EXTRA_TITLE));
			notification.contentIntent.send();
			Intent tap = started(MainActivity.class.getName());
			ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class, tap).setup();
			MainActivity opened = controller.get();
			assertLoaded(opened, "http://game.example/" + text.substring("News ".length()));
			opened.findViewById(R.id.lib_social_mypage).performClick();
			// After pause and resume the mypage link is still the last loaded URL, so resuming
			// does not reload the pushed page.
			controller.pause().resume();
			assertLoaded(opened, "http://game.example/contents/mypage");
		}
	}
}
