/*
 * Stand-in for Google Analytics for Android v2's Tracker (see GoogleAnalytics): each hit is
 * written to android.util.Log under the tag "GAv2" with its tracking id, campaign and referrer.
 */
package com.google.analytics.tracking.android;

import android.util.Log;

public class Tracker {

	public static final String LOG_TAG = "GAv2";

	private final String mTrackingId;
	private String mCampaign;
	private String mReferrer;

	Tracker(String trackingId) {
		mTrackingId = trackingId;
	}

	public void setCampaign(String campaign) {
		mCampaign = campaign;
	}

	public void setReferrer(String referrer) {
		mReferrer = referrer;
	}

	public void sendView(String screen) {
		hit("view screen=" + screen);
	}

	public void sendEvent(String category, String action, String label, Long value) {
		hit("event category=" + category + " action=" + action + " label=" + label + " value=" + value);
	}

	private void hit(String what) {
		Log.i(LOG_TAG, mTrackingId + " " + what + " campaign=" + mCampaign + " referrer=" + mReferrer);
	}
}
