/*
 * Creates the Smaato banner inside AdsView on the first run and shows it on each run; if no view
 * exists yet and the publisher id or site id is missing, it shows the stored default ad instead.
 */
package com.vellabex.ads.view;

import android.widget.FrameLayout;

import com.smaato.SOMA.SOMABanner;
import com.vellabex.ads.util.LogHelper;

final class SomaAdRunnable implements Runnable {

	private AdsView adsView;

	SomaAdRunnable(AdsView adsView) {
		this.adsView = adsView;
	}

	public final void run() {

		
		if (this.adsView.somaView == null) {
			
			if(this.adsView.adSpec.getSOMAPublisherId() == null || this.adsView.adSpec.getSOMASiteId() == null){
				this.adsView.showStoredDefaultView();
				return;
			}
			
			this.adsView.somaView = new SOMABanner(this.adsView.context);
			FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(
					FrameLayout.LayoutParams.MATCH_PARENT, 50);
		
			this.adsView.somaView
					.setLayoutParams(params);
			
	
			
			this.adsView.addView(this.adsView.somaView, FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.WRAP_CONTENT);
			
			// The ids are set through static SOMABanner calls, after the banner has been added to
			// AdsView.
			SOMABanner.setPubID(this.adsView.adSpec.getSOMAPublisherId());
			SOMABanner.setAdID(this.adsView.adSpec.getSOMASiteId());
			LogHelper.i("AdsView", "PunID:" +this.adsView.adSpec.getSOMAPublisherId());
			LogHelper.i("AdsView", "AdID:" +this.adsView.adSpec.getSOMASiteId());
		}
		this.adsView.showSomaView();
	}
}
