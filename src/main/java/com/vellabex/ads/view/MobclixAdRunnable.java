/*
 * Creates the Mobclix banner inside AdsView on the first run and shows it on each run; if no view
 * exists yet and the spec has no application id, it shows the stored default ad instead.
 */
package com.vellabex.ads.view;

import android.view.Gravity;
import android.widget.FrameLayout;

import com.mobclix.android.sdk.Mobclix;
import com.mobclix.android.sdk.MobclixMMABannerXLAdView;

final class MobclixAdRunnable implements Runnable {

	private AdsView adsView;

	MobclixAdRunnable(AdsView adsView) {
		this.adsView = adsView;
	}

	public final void run() {
		if (this.adsView.mobclixView == null) {

			if (this.adsView.adSpec.getMoblixApplicationId() == null) {
				this.adsView.showStoredDefaultView();
				return;
			}

	
			// The application id is set on the shared Mobclix instance before the banner is
			// constructed.
			Mobclix.getInstance().setApplicationId(this.adsView.adSpec.getMoblixApplicationId());

			this.adsView.mobclixView = new MobclixMMABannerXLAdView(
					this.adsView.context);

			FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT,
					FrameLayout.LayoutParams.WRAP_CONTENT);
			params.gravity = Gravity.CENTER;
			
			this.adsView.addView(this.adsView.mobclixView, params);
		}
		this.adsView.showMoblixlView();
	}
}
