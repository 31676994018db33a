/*
 * Builds the Adfonic view inside AdsView on the first run and shows it on each run; if no view
 * exists yet and the spec has no publisher id, it shows the stored default ad instead.
 */
package com.vellabex.ads.view;

import android.widget.FrameLayout;

import com.adfonic.android.AdfonicAdView;
import com.vellabex.ads.util.LogHelper;

final class AdfonicAdRunnable implements Runnable {

	private AdsView adsView;

	AdfonicAdRunnable(AdsView adsView) {
		this.adsView = adsView;
	}

	public final void run() {

		if (this.adsView.adfonicView == null) {
			
			if(this.adsView.adSpec.getAdfonicPublisherId() == null){
				this.adsView.showStoredDefaultView();
				return;
			}
			
			this.adsView.adfonicView = new AdfonicAdView(
					this.adsView.context,
					this.adsView.adSpec.getAdfonicPublisherId());
			
			
			// When the spec flags click mode, the spec's click rate becomes the view's weight.
			if(this.adsView.adSpec.isAdfonicClick()){
				this.adsView.adfonicView.setWeight(this.adsView.adSpec.getAdfonicClickRate());
			}
			
			LogHelper.i("AdsView", "Adfonic PublisherId:" +adsView.adSpec.getAdfonicPublisherId());
			
			this.adsView.addView(this.adsView.adfonicView, FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.WRAP_CONTENT);

		}
		this.adsView.showAdfonicView();
	}
}
