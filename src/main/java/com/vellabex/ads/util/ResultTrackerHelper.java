package com.vellabex.ads.util;

import android.content.Context;

import com.google.android.apps.analytics.GoogleAnalyticsTracker;

/**
 * Google analytic tracker helper, used for user behavior data analyze.
 * 
 */
public class ResultTrackerHelper {
	/** What a activity you perform for the target app **/
	public enum Action {
		download(0);

		/**
		 * The value is not stored anywhere.
		 */
		Action(int value) {
		}
	}

	/** Different status of current ad which bind to your click **/
	public enum Categroy {
		Update_Notiy, Update_Dialog, Update_Notiy_Dialog, Promote_Notity, Promote_Notity_Dialog, Promote_Dialog, FullScreen, About, Default_Text, Default_Image
	}

	private static GoogleAnalyticsTracker tracker;
	public static boolean isStart = false;
	public static final int Success = 0;
	public static final int Fail = 1;

	static {
		new TrackerInitializer();
	}

	/**
	 * Check the tracker tags to find the result of click this app, if you click
	 * this result, we will check the result by the tracker tags and send the
	 * result event to our google analytics
	 */
	public static void checkRecord(Context c) {
		checkRecord(c, null);
	}

	/**
	 * Check the tracker tags for the given package name, or for the current
	 * package when it is null or empty.
	 */
	static public void checkRecord(Context c, String pn) {
		getInstance(c);
		String packageName = StringUtil.isNullOrEmpty(pn) ? c.getPackageName() : pn;

		// Events are sent only while the stored expiry time is still in the future. The entry is
		// then deleted.
		if (PromoteHandler.getExpiredByPackageName(packageName) > System.currentTimeMillis()) {
			String label = null;
			if (!StringUtil.isNullOrEmpty(packageName)) {
				// The label is the last dot-separated segment, so "com.example.app" gives "app". A
				// name made only of dots splits to an empty array and is used whole.
				String[] packages = packageName.split("\\.");
				if (packages.length > 0) {
					label = packages[packages.length - 1];
				} else {
					label = packageName;
				}
			}
			// Type codes 0 to 7 map to categories. Any other code sends no event, but the entry is
			// still deleted and a dispatch still happens.
			switch (PromoteHandler.getTypeByPackageName(packageName)) {
			case 0:
				trackEvent(Categroy.Default_Image, Action.download, label, 0);
				break;
			case 1:
				trackEvent(Categroy.Default_Text, Action.download, label, 0);
				break;
			case 2:
				trackEvent(Categroy.Promote_Dialog, Action.download, label, 0);
				break;
			case 3:
				trackEvent(Categroy.Promote_Notity_Dialog, Action.download, label, 0);
				break;
			case 4:
				trackEvent(Categroy.Update_Dialog, Action.download, label, 0);
				break;
			case 5:
				trackEvent(Categroy.Update_Notiy_Dialog, Action.download, label, 0);
				break;
			case 6:
				trackEvent(Categroy.About, Action.download, label, 0);
				break;
			case 7:
				trackEvent(Categroy.FullScreen, Action.download, label, 0);
				break;
			default:
				break;
			}
			PromoteHandler.deleteItemByPackageName(packageName);
			disPatch();
		}
		// This always runs, so the tracker started above is stopped even when nothing was tracked.
		stop();
	}

	public static void disPatch() {
		if (isStart) {
			if (tracker != null) {
				tracker.dispatch();
			}
		}
	}

	/**
	 * The tracker is started only once. Later calls ignore their context and return the same
	 * tracker until stop clears it.
	 */
	public static GoogleAnalyticsTracker getInstance(Context c) {
		if (tracker == null) {
			tracker = GoogleAnalyticsTracker.getInstance();
			tracker.start("UA-XXXXXXXX-X", c);
			isStart = true;
		}
		return tracker;
	}

	public static GoogleAnalyticsTracker getInstance(Context c, int t) {
		if (tracker == null) {
			tracker = GoogleAnalyticsTracker.getInstance();
			tracker.start("UA-XXXXXXXX-X", t, c);
			isStart = true;
		}
		return tracker;
	}

	public static void stop() {
		if (isStart) {
			if (tracker != null) {
				tracker.stop();
			}
			// The next getInstance starts a tracker again.
			tracker = null;
			isStart = false;
		}
	}

	/**
	 * Events are dropped without notice while no tracker is started.
	 */
	public static void trackEvent(Categroy category, Action action, String label, int value) {
		if (isStart) {
			if (tracker != null) {
				tracker.trackEvent(category.toString(), action.toString(), label, value);
			}
		}
	}

	public static void trackPageView(String pageName) {
		if (isStart) {
			if (tracker != null) {
				tracker.trackPageView(pageName);
			}
		}
	}
}
