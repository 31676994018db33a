/*
 * Lazily starts one shared analytics tracker and forwards banner events to it, using the enum
 * names as the category and action strings.
 */
package com.vellabex.ads.util;

import android.content.Context;

import com.google.android.apps.analytics.GoogleAnalyticsTracker;

/**
 * Google analytic tracker helper for the banner ads.
 */
public class TrackerHelper {
	public enum Action {
		Display_Successful, Display_Failed, Clicked_Successful, Clicked_Failed
	}

	public enum Categroy {
		A_Mob, Default_Image
	}

	private static GoogleAnalyticsTracker tracker;

	public static GoogleAnalyticsTracker getInstance(Context c) {
		if (tracker == null) {
			tracker = GoogleAnalyticsTracker.getInstance();
			// start runs only on the first call. Later calls ignore the context they pass.
			tracker.start("UA-XXXXXXXX-X", c);
		}
		return tracker;
	}

	public static void trackEvent(Categroy category, Action action, String label, int value) {
		track(category.toString(), action.toString(), label, value);
	}

	static void track(String category, String action, String label, int value) {
		// Events sent before getInstance are dropped silently instead of failing.
		if (tracker != null) {
			tracker.trackEvent(category, action, label, value);
		}
	}

	public static void disPatch() {
		// Dispatch is likewise skipped when the tracker has not been started.
		if (tracker != null) {
			tracker.dispatch();
		}
	}
}
