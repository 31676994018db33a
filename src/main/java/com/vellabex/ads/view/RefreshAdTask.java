/*
 * TimerTask that calls AdsView.asyncRefreshAd on the timer's thread each time it fires.
 */
package com.vellabex.ads.view;

import java.util.TimerTask;

final class RefreshAdTask extends TimerTask {

	private AdsView adsView;

	RefreshAdTask(AdsView adsView) {
		super();
		this.adsView = adsView;
	}

	public final void run() {
		this.adsView.asyncRefreshAd();
	}
}
