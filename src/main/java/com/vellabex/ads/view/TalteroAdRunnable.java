/*
 * Creates the Taltero view inside AdsView on the first run, with a TalteroAdEventsListener
 * attached, and shows it on each run; unlike most of the other runnables, it needs no id from the
 * spec.
 */
package com.vellabex.ads.view;

import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;

import com.taltero.android.TalteroAdView;

final class TalteroAdRunnable implements Runnable {
	private AdsView adsView;

	TalteroAdRunnable(AdsView adsView) {
		this.adsView = adsView;
	}

	public final void run() {
		if (this.adsView.talteroView == null) {
			this.adsView.talteroView = new TalteroAdView(
					this.adsView.context);
			FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(
					FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.WRAP_CONTENT);
			params.gravity = Gravity.CENTER;
			// Children present after construction get the same centered, full-width params object
			// as the view itself.
			for (int i = 0; i < this.adsView.talteroView.getChildCount(); i++) {
				View child = this.adsView.talteroView.getChildAt(i);
				child.setLayoutParams(params);
			}
			this.adsView.talteroView
					.setAdViewListener(new AdsView.TalteroAdEventsListener(
							this.adsView));
			this.adsView.addView(this.adsView.talteroView, params);
		}
		this.adsView.showTalteroView();
	}
}
