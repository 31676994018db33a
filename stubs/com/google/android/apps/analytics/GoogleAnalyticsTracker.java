// Stand-in for the Google Analytics SDK (not available here): queues events until dispatch, and
// dispatch hands them to the log, as there is no analytics server to send them to.
package com.google.android.apps.analytics;

import android.content.Context;
import android.util.Log;

import java.util.ArrayList;
import java.util.List;

public class GoogleAnalyticsTracker {
	private static final GoogleAnalyticsTracker INSTANCE = new GoogleAnalyticsTracker();
	private final List<String> pending = new ArrayList<String>();
	private final List<String> dispatched = new ArrayList<String>();
	private String accountId;

	public static GoogleAnalyticsTracker getInstance() {
		return INSTANCE;
	}

	public void start(String accountId, Context context) {
		this.accountId = accountId;
	}

	/**
	 * The dispatch period is ignored, so events wait for dispatch(); the real tracker dispatches
	 * on its own.
	 */
	public void start(String accountId, int dispatchPeriod, Context context) {
		start(accountId, context);
	}

	public synchronized void trackEvent(String category, String action, String label, int value) {
		pending.add(category + "/" + action + "/" + label + "/" + value);
	}

	public synchronized void trackPageView(String page) {
		pending.add(page);
	}

	public synchronized boolean dispatch() {
		for (String event : pending) {
			Log.i("GoogleAnalyticsTracker", accountId + " " + event);
		}
		dispatched.addAll(pending);
		pending.clear();
		return true;
	}

	/** The events dispatched so far. */
	public synchronized List<String> getDispatched() {
		return new ArrayList<String>(dispatched);
	}

	public void stop() {
	}
}
