/*
 * Holds one analytics tracker, created by init from the string resource ga_trackingId, which is
 * looked up by name so the code still builds in apps without it. Every other method does nothing
 * until init finds that resource, so calls made before init, or in an app lacking it, are dropped.
 * Screen reports send the activity's class name followed by " start" or " stop".
 */
package jp.co.obraria.app.android.lib.commons.tracker;

import android.app.Activity;
import android.content.Context;

import com.google.analytics.tracking.android.GoogleAnalytics;
import com.google.analytics.tracking.android.Tracker;

/**
 * The app's analytics: the tracker for the app's id (string resource ga_trackingId).
 */
public final class TrackerWrapper {

	private static Tracker sTracker;

	private TrackerWrapper() {
	}

	public static void init(Context context) {
		int id = context.getResources().getIdentifier("ga_trackingId", "string", context.getPackageName());
		// getIdentifier returns 0 when the resource does not exist, leaving sTracker null.
		if (id != 0) {
			// Calling init again replaces the tracker.
			sTracker = GoogleAnalytics.getInstance(context).getTracker(context.getString(id));
		}
	}

	public static void setCampaign(String campaign) {
		if (sTracker != null) {
			sTracker.setCampaign(campaign);
		}
	}

	public static void setReferrer(String referrer) {
		if (sTracker != null) {
			sTracker.setReferrer(referrer);
		}
	}

	public static void sendEvent(String category, String action, String label, Long value) {
		if (sTracker != null) {
			sTracker.sendEvent(category, action, label, value);
		}
	}

	/** Reports that the screen has started. */
	public static void autoActivityStart(Activity activity) {
		if (sTracker != null) {
			sTracker.sendView(activity.getClass().getName() + " start");
		}
	}

	/** Reports that the screen has stopped. */
	public static void autoActivityStop(Activity activity) {
		if (sTracker != null) {
			sTracker.sendView(activity.getClass().getName() + " stop");
		}
	}
}
