/*
 * Reports AdMob banner results to the tracker, and on failure falls back to the stored default ad
 * by posting message 0 to AdsView's handler; AdsViewHandler maps 0 to showStoredDefaultView.
 */
package com.vellabex.ads.view;

import com.admob.android.ads.AdView;
import com.admob.android.ads.AdView.AdListener;
import com.vellabex.ads.util.TrackerHelper;
import com.vellabex.ads.util.TrackerHelper.Action;
import com.vellabex.ads.util.TrackerHelper.Categroy;

final class AdMobListener implements AdListener {

	private AdsView adsView;

	AdMobListener(AdsView adsView) {
		this.adsView = adsView;
	}

	public void onFailedToReceiveAd(AdView adview) {
		TrackerHelper.trackEvent(Categroy.A_Mob, Action.Display_Failed,
				this.adsView.adSpec.getAdMobKeyword(), 1);
		// Posting the fallback through the handler runs it on the handler's thread rather than
		// inside this callback.
		adsView.handler.sendEmptyMessage(0);
	}

	public void onReceiveAd(AdView adView) {
		// Success is tracked with value 0 and failure with value 1.
		TrackerHelper.trackEvent(Categroy.A_Mob, Action.Display_Successful,
				this.adsView.adSpec.getAdMobKeyword(), 0);
	}

	public void onNewAd() {

	}
}
