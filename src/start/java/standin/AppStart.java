/*
 * Runs as a JUnit test with no assertions, so it fails only if starting the app throws. The output
 * goes to standard out, one line per visible text or WebView in depth-first view order, followed
 * by the latest dialog if it is still showing.
 */
package standin;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.io.File;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

/**
 * The start: does the host's part and no more. Robolectric builds App from the manifest; this
 * opens the launcher activity as Android does, with the stand-in server (data: stubs/server-data)
 * on this machine as the JVM's HTTP proxy, and prints what the screen shows.
 * Run: mvn -q test -Dtest=AppStart -Dsurefire.failIfNoSpecifiedTests=false
 */
@RunWith(RobolectricTestRunner.class)
public class AppStart {

	@Test
	public void start() throws Exception {
		StandInServer server = new StandInServer(new File("stubs/server-data")).start();
		// The proxy is set before any activity is built, so the app's very first requests already
		// reach the server.
		server.useAsProxy();
		try {
			Application app = RuntimeEnvironment.getApplication();
			// The launch intent comes from the manifest's launcher entry, so changing the main
			// activity needs no edit here.
			Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
			@SuppressWarnings("unchecked")
			Class<? extends Activity> launcher =
					(Class<? extends Activity>) Class.forName(launch.getComponent().getClassName());
			// setup drives the activity through create, start and resume, so whatever those steps
			// show is on screen when it is printed.
			Activity activity = Robolectric.buildActivity(launcher, launch).setup().get();
			System.out.println("== " + app.getClass().getName() + " started; screen " + launcher.getSimpleName() + " shows:");
			print(activity.getWindow().getDecorView(), "  ");
			Dialog dialog = ShadowDialog.getLatestDialog();
			if (dialog != null && dialog.isShowing()) {
				System.out.println("== a dialog over it shows:");
				print(dialog.getWindow().getDecorView(), "  ");
			}
		} finally {
			server.stop();
		}
	}

	private static void print(View view, String indent) {
		// An invisible view is skipped together with its whole subtree, because the return comes
		// before the children loop.
		if (view.getVisibility() != View.VISIBLE) {
			return;
		}
		// Buttons are TextViews too, so their labels print; views with empty text are left out.
		if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
			System.out.println(indent + view.getClass().getSimpleName() + ": " + ((TextView) view).getText());
		} else if (view instanceof android.webkit.WebView) {
			System.out.println(indent + "WebView: " + org.robolectric.Shadows.shadowOf((android.webkit.WebView) view).getLastLoadedUrl());
		}
		if (view instanceof ViewGroup) {
			ViewGroup group = (ViewGroup) view;
			for (int i = 0; i < group.getChildCount(); i++) {
				print(group.getChildAt(i), indent);
			}
		}
	}
}
