/*
 * Shows the AdSense view in AdsView and creates it on first use; when adSenseSpec is null it shows
 * the stored default ad instead, even if a view already exists.
 */
package com.vellabex.ads.view;

import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;

import com.google.ads.GoogleAdView;

final class GoogleAdRunnable implements Runnable {
	private AdsView adsView;

	GoogleAdRunnable(AdsView adsView) {
		this.adsView = adsView;
	}

	public final void run() {
		if (this.adsView.adSenseSpec == null) {
			this.adsView.showStoredDefaultView();
		} else {
			if (this.adsView.adSenseView == null) {
				this.adsView.adSenseView = new GoogleAdView(
						this.adsView.context);
				FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(
						FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT);
				params.gravity = Gravity.CENTER;
				// Any children the new view already holds get the same centered, fill-parent
				// params object that is used when the view itself is added.
				for (int i = 0; i < this.adsView.adSenseView.getChildCount(); i++) {
					View child = this.adsView.adSenseView.getChildAt(i);
					child.setLayoutParams(params);
				}
				this.adsView.addView(this.adsView.adSenseView, params);
			}
			this.adsView.showAdSenseView();
		}
	}
}
