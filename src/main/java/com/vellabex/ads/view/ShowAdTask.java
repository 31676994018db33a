/*
 * TimerTask that calls AdsView.showAd on the timer's thread when it fires.
 */
package com.vellabex.ads.view;

import java.util.TimerTask;

final class ShowAdTask extends TimerTask {
	private AdsView adsView;

	ShowAdTask(AdsView adsView) {
		super();
		this.adsView = adsView;
	}

	public final void run() {
		this.adsView.showAd();
	}
}
