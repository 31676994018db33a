/*
 * Shows AdsView's stored default ad after logging, with no checks of its own.
 */
package com.vellabex.ads.view;

import com.vellabex.ads.util.LogHelper;

final class DefaultAdRunnable implements Runnable {
	private AdsView adsView;

	DefaultAdRunnable(AdsView adsView) {
		this.adsView = adsView;
	}

	public final void run() {
		LogHelper.i("AdsView", "Show Default Ad");
		this.adsView.showStoredDefaultView();
	}
}
