/*
 * Creates the AdMob banner inside AdsView on the first run and shows it on that run and every
 * later one; if no banner exists and the publisher id check fails, the run does nothing.
 */
package com.vellabex.ads.view;

import android.widget.FrameLayout;

import com.admob.android.ads.AdManager;
import com.admob.android.ads.AdView;

final class AdMobAdRunnable implements Runnable {
	private AdsView adsView;

	AdMobAdRunnable(AdsView adsView) {
		this.adsView = adsView;
	}

	public void run() {
		boolean presetPid;
		if (this.adsView.adMobView == null) {
			// A publisher id counts only when it is non-null and exactly 15 characters long; any
			// other length skips creating the banner.
			presetPid = (adsView.adSpec.getAdMobPublisherId() != null)
					&& (adsView.adSpec.getAdMobPublisherId().length() == 15);

			if (presetPid) {
				AdManager.setPublisherId(adsView.adSpec.getAdMobPublisherId());
				this.adsView.adMobView = new AdView(
						this.adsView.context);
				this.adsView.addView(this.adsView.adMobView, FrameLayout.LayoutParams.MATCH_PARENT,
						FrameLayout.LayoutParams.WRAP_CONTENT);
				this.adsView.adMobView.setListener(new AdMobListener(
						this.adsView));
			}
		}

		if (this.adsView.adMobView != null) {
			this.adsView.showAdMobView();
		}
	}
}
