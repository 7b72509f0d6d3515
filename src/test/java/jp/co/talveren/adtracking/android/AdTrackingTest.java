/*
 * Checks AdTrackingConnector's sends to the tracker and its browser page through the server from
 * AppTestBase. It covers the status request going before the tracking one when MainActivity
 * starts, and when the page opens under each browser mode and status answer. It also covers the
 * parameters of events, courses, orders and install referrers, the consent dialogs that hold
 * sending back, and a stored inactive packet status that stops sending. Modes and texts are set
 * with meta as prefixed manifest meta-data, and server answers with setTrackerStatus. Sends happen
 * off the test thread, so requests are awaited, and views drains opened pages from the
 * application's started-activity queue.
 */
package jp.co.talveren.adtracking.android;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Looper;
import android.widget.LinearLayout;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

import jp.co.obraria.android.lib.social.MainActivity;
import jp.co.talveren.adtracking.android.entity.AdTrackingOrderDetail;
import jp.co.talveren.adtracking.android.permission.DialogType;
import net.talveren.asdk.api.auth.Authorizer;
import standin.AppTestBase;
import standin.StandInServer.Request;

public class AdTrackingTest extends AppTestBase {

	private android.app.Application app;

	@Before
	public void setUp() {
		app = RuntimeEnvironment.getApplication();
	}

	@Test
	public void mainActivityStartSendsStatusThenTrack() throws Exception {
		// Signs a user in before MainActivity starts, so it starts signed in; the stub ignores the
		// flag.
		Authorizer.authorize(null, null, null, 1);
		Robolectric.buildActivity(MainActivity.class).setup();
		Request track = server.awaitRequest("/track", 5000);
		assertNotNull(track);
		assertEquals("60154", track.param("appId"));
		// No wait is needed: the status request must already have come before the awaited track.
		assertEquals("60154", server.awaitRequest("/status", 0).param("appId"));
		List<String> paths = new ArrayList<String>();
		for (Request r : server.requests()) paths.add(r.path);
		// indexOf finds the first request to each path, so the first status must come before the
		// first track.
		assertTrue(paths.indexOf("/status") < paths.indexOf("/track"));
	}

	@Test
	public void launchModeOpensPageOnce() throws Exception {
		// With no browser meta-data, the first track opens the page once.
		AdTrackingConnector.track(app);
		await("/track", 1);
		List<Intent> opened = views();
		assertEquals(1, opened.size());
		String url = opened.get(0).getDataString();
		assertTrue(url, url.startsWith("http://log.tracker.example/virgin?appId=60154&uuid="));
		// The opened URL must match getBrowserUrl. NEW_TASK is required because the start comes
		// from the application, not from an activity.
		assertEquals(AdTrackingConnector.getBrowserUrl(app), url);
		assertTrue((opened.get(0).getFlags() & Intent.FLAG_ACTIVITY_NEW_TASK) != 0);
		// A second track opens nothing; views drained the queue, so only new starts count.
		AdTrackingConnector.track(app);
		await("/track", 2);
		assertEquals(0, views().size());
	}

	@Test
	public void statusAnswerDecidesOpening() throws Exception {
		// Three answers in turn, and only the third opens the page. The first is inactive, and the
		// second and third differ only in the second value, so the test relies on 1.0 matching
		// this app and 0.9, 1.0.0 not matching.
		server.setTrackerStatus("inactive", "", "active");
		AdTrackingConnector.track(app);
		await("/track", 1);
		assertEquals(0, views().size());
		server.setTrackerStatus("active", "0.9, 1.0.0", "active");
		AdTrackingConnector.track(app);
		await("/track", 2);
		assertEquals(0, views().size());
		server.setTrackerStatus("active", "1.0", "active");
		AdTrackingConnector.track(app);
		await("/track", 3);
		assertEquals(1, views().size());
	}

	@Test
	public void forceModeOpensPageOnceWithoutStatus() throws Exception {
		// In force mode the page opens during the track call itself, before any request is
		// awaited, and even though the status answer is inactive.
		meta("browser", "force");
		server.setTrackerStatus("inactive", "", "active");
		AdTrackingConnector.track(app);
		assertEquals(1, views().size());
		await("/track", 1);
		AdTrackingConnector.track(app);
		await("/track", 2);
		assertEquals(0, views().size());
	}

	@Test
	public void eventsCoursesAndOrderReachTracker() throws Exception {
		// An event code with a space and an & and a non-ASCII member id must reach the server
		// unchanged, which checks the parameter encoding.
		AdTrackingConnector.event(app, "lv up&x=1", "会員1");
		AdTrackingConnector.addCourse(app, "c1", "m1");
		AdTrackingConnector.changeCourse(app, "c2", "m1");
		AdTrackingConnector.removeCourse(app, "c3", "m1");
		AdTrackingOrderDetail detail = new AdTrackingOrderDetail();
		detail.add("A1", "Pen", 1.5, 3);
		detail.add("B2", "Cap", 2.0, 1);
		AdTrackingConnector.order(app, "o1", 650, "m2", detail);
		Request e = server.awaitRequest("/event", 5000);
		assertEquals("lv up&x=1", e.param("eventCode"));
		assertEquals("会員1", e.param("memberId"));
		assertEquals("60154", e.param("appId"));
		Request o = server.awaitRequest("/order", 5000);
		// Each item is sent as {code,name,price,count,price×count}: here 1.5×3 = 4.5 and 2.0×1 =
		// 2.0. totalPrice is their sum, 6.5, while price carries the 650 given to order.
		assertEquals("o1|650|m2|{A1,Pen,1.5,3,4.5}{B2,Cap,2.0,1,2.0}|6.5", o.param("orderId") + "|" + o.param("price")
				+ "|" + o.param("memberId") + "|" + o.param("detail") + "|" + o.param("totalPrice"));
		assertNotNull(e.param("uuid"));
		// Every send carries the same uuid.
		assertEquals(e.param("uuid"), o.param("uuid"));
		Set<String> courses = new HashSet<String>();
		// The three course requests are compared as a set because their order is not fixed.
		for (Request c : await("/course", 3)) courses.add(c.param("type") + ":" + c.param("courseCode") + ":" + c.param("memberId"));
		assertEquals(new HashSet<String>(java.util.Arrays.asList("add:c1:m1", "change:c2:m1", "remove:c3:m1")), courses);
	}

	@Test
	public void buttonDialogConsent() throws Exception {
		meta("alertTitle", "送信の許可");
		Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
		// Tracking is called before consent is asked, then the user declines. Neither the event
		// nor even the earlier track's status request may go out.
		AdTrackingConnector.track(app);
		AdTrackingConnector.setupPermission(DialogType.button, activity);
		AlertDialog first = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals("送信の許可", shadowOf(first).getTitle().toString());
		click(DialogInterface.BUTTON_NEGATIVE);
		AdTrackingConnector.event(app, "e1");
		assertNull(server.awaitRequest("/event", 500));
		assertNull(server.awaitRequest("/status", 0));
		// Repairing asks again with a new dialog; agreeing then lets tracking through without
		// another track call.
		AdTrackingConnector.repairPermission(DialogType.button, activity);
		assertNotSame(first, ShadowAlertDialog.getLatestAlertDialog());
		click(DialogInterface.BUTTON_POSITIVE);
		assertNotNull(server.awaitRequest("/track", 5000));
	}

	@Test
	public void checkBoxDialogConsent() throws Exception {
		meta("alertTitle", "送信の許可");
		Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
		AdTrackingConnector.setupPermission(DialogType.checkbox, activity);
		((LinearLayout) shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getView()).getChildAt(1).performClick();
		click(DialogInterface.BUTTON_POSITIVE);
		AdTrackingConnector.track(app);
		assertNull(server.awaitRequest("/status", 500));
		AdTrackingConnector.repairPermission(DialogType.checkbox, activity);
		click(DialogInterface.BUTTON_POSITIVE);
		assertNotNull(server.awaitRequest("/track", 5000));
	}

	@Test
	public void installReferrerKeepsMarkSendsItAndOpensPage() throws Exception {
		meta("browser", "referrer");
		meta("referrer", "utm_source%3Dad");
		String action = "com.android.vending.INSTALL_REFERRER";
		// Broadcasts without a referrer, or with only an unrelated extra, must send nothing;
		// idling runs the receiver before the next broadcast.
		app.sendBroadcast(new Intent(action).setPackage(app.getPackageName()));
		app.sendBroadcast(new Intent(action).setPackage(app.getPackageName()).putExtra("other", "x"));
		shadowOf(Looper.getMainLooper()).idle();
		// This referrer decodes to utm_source=ad#abc#. The part between the # marks becomes the
		// mark abc and the part before it becomes the referrer, as the /referrer parameters show.
		app.sendBroadcast(new Intent("com.android.vending.INSTALL_REFERRER").setPackage(app.getPackageName())
				.putExtra("referrer", "utm_source%3Dad%23abc%23"));
		shadowOf(Looper.getMainLooper()).idle();
		Request r = server.awaitRequest("/referrer", 5000);
		assertEquals("abc|utm_source=ad|60154", r.param("mark") + "|" + r.param("referrer") + "|" + r.param("appId"));
		List<Intent> opened = views();
		assertEquals(1, opened.size());
		// The page opened in referrer mode carries both values again, with the referrer
		// re-encoded.
		assertTrue(opened.get(0).getDataString().endsWith("&referrer=utm_source%3Dad&mark=abc"));
	}

	@Test
	public void inactivePacketStatusFromServerStopsSends() throws Exception {
		// The library's preferences file; appVersion is preset here, and packetStatus is later
		// polled from it.
		SharedPreferences sp = app.getSharedPreferences("GREEADSSharedPreference", Context.MODE_PRIVATE);
		sp.edit().putInt("appVersion", 1).commit();
		server.setTrackerStatus("active", "", "inactive");
		AdTrackingConnector.track(app);
		assertNotNull(server.awaitRequest("/status", 5000));
		// Polls for up to 5 s until the library has stored the inactive packet status from the
		// answer.
		for (long end = System.currentTimeMillis() + 5000; !"inactive".equals(sp.getString("packetStatus", ""))
				&& System.currentTimeMillis() < end; Thread.sleep(20));
		AdTrackingConnector.event(app, "e1");
		// After that, neither the track nor a new event reaches the server within 500 ms.
		assertNull(server.awaitRequest("/track", 500));
		assertNull(server.awaitRequest("/event", 0));
	}

	private void meta(String key, String value) {
		// Puts a value into the installed package's meta-data under the prefixed key, where the
		// library reads its settings.
		shadowOf(app.getPackageManager()).getInternalMutablePackageInfo(app.getPackageName())
				.applicationInfo.metaData.putString("GREE_ADTRACKING_" + key, value);
	}

	private void click(int which) {
		// Idling runs the work the button's handler posted before the test goes on.
		ShadowAlertDialog.getLatestAlertDialog().getButton(which).performClick();
		shadowOf(Looper.getMainLooper()).idle();
	}

	/** The browser intents started since the last call. */
	private List<Intent> views() {
		List<Intent> views = new ArrayList<Intent>();
		// Drains the queue of activities started from the application. Non-view intents are
		// dropped too, so a later call never sees them.
		for (Intent i; (i = shadowOf(app).getNextStartedActivity()) != null;) {
			if (Intent.ACTION_VIEW.equals(i.getAction())) views.add(i);
		}
		return views;
	}

	/** Waits (bounded) until n requests to the path have come. */
	private List<Request> await(String path, int n) throws InterruptedException {
		List<Request> found = new ArrayList<Request>();
		// Checks again every 20 ms for up to 5 s and stops at n or more. Asserting exactly n makes
		// extra requests fail as well as missing ones.
		for (long end = System.currentTimeMillis() + 5000; found.size() < n && System.currentTimeMillis() < end; Thread.sleep(20)) {
			found.clear();
			for (Request r : server.requests()) if (r.path.equals(path)) found.add(r);
		}
		assertEquals(n, found.size());
		return found;
	}
}
