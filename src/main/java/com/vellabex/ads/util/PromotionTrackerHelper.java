/*
 * Gives the update and promotion reminders their own category and action enums, while every event
 * goes through TrackerHelper's single shared tracker.
 */
package com.vellabex.ads.util;

import android.content.Context;

import com.google.android.apps.analytics.GoogleAnalyticsTracker;

/**
 * Google analytic tracker helper for the update and promotion reminders.
 */
public class PromotionTrackerHelper {
	public enum Action {
		Display_Successful, Display_Failed, Clicked_Successful, Clicked_Failed
	}

	public enum Categroy {
		Update_Notiy, Update_Dialog, Update_Notiy_Dialog, Promote_Notity, Promote_Dialog
	}

	/**
	 * Delegates, so the banner and reminder code share one tracker instance.
	 */
	public static GoogleAnalyticsTracker getInstance(Context c) {
		return TrackerHelper.getInstance(c);
	}

	public static void trackEvent(Categroy category, Action action, String label, int value) {
		// As in TrackerHelper, events are dropped until TrackerHelper.getInstance has started the
		// tracker.
		TrackerHelper.track(category.toString(), action.toString(), label, value);
	}

	public static void disPatch() {
		TrackerHelper.disPatch();
	}
}
