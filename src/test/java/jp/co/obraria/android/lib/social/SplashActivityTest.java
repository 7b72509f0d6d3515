/*
 * Drives SplashActivity through Robolectric and checks both what the user sees and what leaves the
 * app. The tests cover the terms dialog and its consent, the start and recovery buttons that hand
 * over to MainActivity, and the launcher dialog filled from the list file the server from
 * AppTestBase answers with. They also check the analytics lines the Tracker stub logs. Agreement
 * given in a test's first activity carries over to a second activity built in the same test, so
 * that second start shows no dialog. Buttons are found by their position in the content layout and
 * dialogs through ShadowDialog's latest dialog, so each check must come after the action that
 * shows the dialog.
 */
package jp.co.obraria.android.lib.social;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.Uri;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.ListView;
import android.widget.TextView;

import java.io.File;
import java.nio.file.Files;
import java.util.stream.Collectors;

import jp.co.obraria.android.lib.gcm.AgreementDialog;
import jp.co.obraria.app.android.launcher.R;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowPackageManager;

import standin.AppTestBase;
import standin.StandInServer;

public class SplashActivityTest extends AppTestBase {

	/**
	 * Path of the list, used both as the file written under dataDir for the server to answer with
	 * and as the request path awaited from the app.
	 */
	private static final String LIST = "/applauncher/list.json";
	/**
	 * Asset page the terms web view is expected to load; it is also passed to AgreementDialog and
	 * to onPageFinished.
	 */
	private static final String EULA = "file:///android_asset/eula.html";

	/**
	 * setup() takes the activity through create, start, resume and visible, so a dialog shown on
	 * start is already up when the caller looks for it.
	 */
	private ActivityController<SplashActivity> start(Intent intent) {
		return Robolectric.buildActivity(SplashActivity.class, intent).setup();
	}

	/**
	 * Takes the child at index of the first view inside the content frame. The tests use 0 for
	 * start, 1 for recovery and 2 for the launcher, so reordering that layout breaks them, and a
	 * missing child gives null and a NullPointerException on click.
	 */
	private static View button(Activity a, int index) {
		return ((ViewGroup) ((ViewGroup) a.findViewById(android.R.id.content)).getChildAt(0)).getChildAt(index);
	}

	@Test
	public void termsShowUntilAgreedAndDeclineCloses() {
		ActivityController<SplashActivity> c = start(new Intent());
		Dialog terms = ShadowDialog.getLatestDialog();
		assertTrue(terms.isShowing());
		// The dialog's ids live in the lib.gcm R class, not in this package's R.
		WebView web = terms.findViewById(jp.co.obraria.android.lib.gcm.R.id.lib_gcm_agreement_webview_agreement);
		assertEquals(EULA, shadowOf(web).getLastLoadedUrl());
		View progress = terms.findViewById(jp.co.obraria.android.lib.gcm.R.id.lib_gcm_agreement_progress);
		assertEquals(View.VISIBLE, progress.getVisibility());
		// The shadow WebView only records the URL and runs no client callbacks, so the finished
		// callback is called by hand; the progress view must hide only after it.
		shadowOf(web).getWebViewClient().onPageFinished(web, EULA);
		assertEquals(View.GONE, progress.getVisibility());
		// Pausing hides the dialog and resuming shows it again, so leaving and coming back without
		// agreeing still leaves the terms up.
		c.pause();
		assertFalse(terms.isShowing());
		c.resume();
		assertTrue(terms.isShowing());
		// Agreeing dismisses the dialog and is remembered: the second activity started next shows
		// none, which assertSame proves because the latest dialog is still this one.
		terms.findViewById(jp.co.obraria.android.lib.gcm.R.id.lib_gcm_agreement_agree_button).performClick();
		assertFalse(terms.isShowing());

		SplashActivity second = start(new Intent()).get();
		assertSame(terms, ShadowDialog.getLatestDialog());

		// a new version of the terms shows again; declining closes the screen
		new AgreementDialog(second, 2012121802, EULA).showAgreement();
		Dialog newTerms = ShadowDialog.getLatestDialog();
		assertTrue(newTerms.isShowing());
		newTerms.findViewById(jp.co.obraria.android.lib.gcm.R.id.lib_gcm_agreement_decline_button).performClick();
		assertFalse(newTerms.isShowing());
		// Declining also finishes the activity the dialog was built on, here the second one.
		assertTrue(second.isFinishing());
	}

	@Test
	public void startAndRecoveryButtonsOpenMainActivity() {
		SplashActivity a = start(new Intent()).get();
		button(a, 0).performClick();
		// getNextStartedActivity pops the intent the click started, so each started intent is read
		// only once.
		Intent main = shadowOf(a).getNextStartedActivity();
		assertEquals(MainActivity.class.getName(), main.getComponent().getClassName());
		// With false as the default, an intent that lacks the extra also passes this check.
		assertFalse(main.getBooleanExtra("isRecoveryButton", false));
		assertTrue(a.isFinishing());

		SplashActivity b = start(new Intent()).get();
		button(b, 1).performClick();
		Intent recovery = shadowOf(b).getNextStartedActivity();
		assertEquals(MainActivity.class.getName(), recovery.getComponent().getClassName());
		assertTrue(b.isFinishing());
		// The recovery intent is handed to a real MainActivity, so its extra is checked by its
		// effect: the web view must load the take-over registration page.
		MainActivity m = Robolectric.buildActivity(MainActivity.class, recovery).setup().get();
		WebView web = m.findViewById(jp.co.obraria.android.lib.social.R.id.lib_social_webview);
		assertEquals("http://game.example/contents/userinfo/take_over_reg", shadowOf(web).getLastLoadedUrl());
	}

	/** Opens the launcher until the fetched list (with apps or without) is there. */
	private ListView openLauncher(Activity a, boolean withApps) throws InterruptedException {
		// Up to 100 tries about 20 ms apart. Each try idles the main looper, so a fetch result
		// posted to it is applied before the button is clicked again and the newest dialog is
		// read.
		for (int i = 0; i < 100; i++) {
			shadowOf(Looper.getMainLooper()).idle();
			button(a, 2).performClick();
			Dialog launcher = ShadowDialog.getLatestDialog();
			ListView list = launcher.findViewById(R.id.lib_launcher_listview);
			// Returns once the list's emptiness matches withApps. An empty list is accepted at the
			// first try, so a caller that needs the fetched empty state awaits the request first.
			if ((list.getAdapter().getCount() > 0) == withApps) {
				assertTrue(launcher.isShowing());
				return list;
			}
			Thread.sleep(20);
		}
		throw new AssertionError("launcher list not fetched");
	}

	@Test
	public void launcherStartsInstalledAppOrOpensItsPage() throws Exception {
		// Writes the list the server returns for LIST: two apps, each with a name, a package and a
		// page.
		File file = new File(dataDir, LIST);
		file.getParentFile().mkdirs();
		Files.write(file.toPath(), ("[{\"name\":\"Puzzle\",\"package\":\"com.example.puzzle\",\"url\":\"http://store.example/puzzle\"},"
				+ "{\"name\":\"Quiz\",\"package\":\"com.example.quiz\",\"url\":\"http://store.example/quiz\"}]").getBytes("UTF-8"));
		// Only Puzzle gets an activity with a MAIN/LAUNCHER filter, so the package manager
		// resolves it as installed and Quiz as not installed.
		ComponentName puzzle = new ComponentName("com.example.puzzle", "com.example.puzzle.Main");
		ShadowPackageManager pm = shadowOf(RuntimeEnvironment.getApplication().getPackageManager());
		pm.addActivityIfNotPresent(puzzle);
		IntentFilter filter = new IntentFilter(Intent.ACTION_MAIN);
		filter.addCategory(Intent.CATEGORY_LAUNCHER);
		pm.addIntentFilterForActivity(puzzle, filter);
		SplashActivity a = start(new Intent()).get();

		// The server acts as the proxy, so it sees the host the app asked for; the fetch must
		// carry the default WebView user agent.
		StandInServer.Request request = server.awaitRequest(LIST, 5000);
		assertEquals("apps.obraria.example", request.host);
		assertEquals(WebSettings.getDefaultUserAgent(a), request.header("User-Agent"));
		ListView list = openLauncher(a, true);
		assertEquals(2, list.getAdapter().getCount());
		// Expected right-hand icons: run for the installed app, download for the other. Index 2 of
		// getCompoundDrawables is the right drawable.
		int[] icons = {R.drawable.lib_launcher_button_run, R.drawable.lib_launcher_button_download};
		for (int i = 0; i < 2; i++) {
			TextView row = (TextView) list.getAdapter().getView(i, null, list);
			assertEquals(i == 0 ? "Puzzle" : "Quiz", row.getText().toString());
			assertEquals(icons[i], shadowOf(row.getCompoundDrawables()[2]).getCreatedFromResId());
		}

		// Position 0, the installed app, must start its launcher activity with this package as
		// referer; position 1 must open its store page by ACTION_VIEW.
		list.performItemClick(null, 0, 0);
		Intent run = shadowOf(a).getNextStartedActivity();
		assertEquals(puzzle, run.getComponent());
		assertEquals(a.getPackageName(), run.getStringExtra("referer"));
		list.performItemClick(null, 1, 1);
		Intent view = shadowOf(a).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, view.getAction());
		assertEquals(Uri.parse("http://store.example/quiz"), view.getData());
	}

	@Test
	public void launcherWithoutListShowsBlank() throws Exception {
		SplashActivity a = start(new Intent()).get();
		// No list file is written, so the server has nothing to serve; the request is awaited
		// before the launcher is opened.
		assertNotNull(server.awaitRequest(LIST, 5000));
		ListView list = openLauncher(a, false);
		// With an empty list the list view hides and its sibling blank view shows.
		assertEquals(View.GONE, list.getVisibility());
		assertEquals(View.VISIBLE, ((View) list.getParent()).findViewById(R.id.lib_launcher_blank).getVisibility());
	}

	@Test
	public void launchAddressAndRefererAreTracked() {
		// The whole launch URL must appear as the campaign, and the referer extra must appear as
		// the label of a launch event.
		Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("http://game.example/cp/spring?utm_source=ad"));
		intent.putExtra("referer", "com.example.other");
		start(intent);
		// Joins every line the Tracker stub logged under GAv2. The text doubles as the failure
		// message, and contains() tolerates the referrer part the stub appends after the campaign.
		String hits = ShadowLog.getLogsForTag("GAv2").stream().map(l -> l.msg).collect(Collectors.joining("\n"));
		assertTrue(hits, hits.contains("UA-00000000-2 view screen=スプラッシュ画面を表示 campaign=http://game.example/cp/spring?utm_source=ad"));
		assertTrue(hits, hits.contains("event category=CYReferer action=launch label=com.example.other"));
	}
}
