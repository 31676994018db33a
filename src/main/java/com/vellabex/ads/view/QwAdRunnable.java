/*
 * Shows the QW ad view in AdsView and creates it on first use from the spec's publisher id, site
 * id, media type, placement, display mode and animation type. Unlike the other runnables, the id
 * check runs on every call, so once either id becomes null an existing view is no longer shown and
 * the stored default ad appears instead.
 */
package com.vellabex.ads.view;

import android.widget.FrameLayout;

import com.qwapi.adclient.android.view.QWAdView;
import com.vellabex.ads.util.LogHelper;

final class QwAdRunnable implements Runnable {
	private AdsView adsView;

	QwAdRunnable(AdsView adsView) {
		this.adsView = adsView;
	}

	public final void run() {
		if (this.adsView.adSpec.getQwPublisherId() == null || this.adsView.adSpec.getQwSiteId() == null) {
			this.adsView.showStoredDefaultView();
			return;
		}

		if (this.adsView.qwView == null) {
			// The listener is bound to this AdsView and is passed to the view's constructor.
			AdsView.QWAdEventsListener listener = new AdsView.QWAdEventsListener(adsView);
			
			// The ids are passed to the constructor here and set on the view again after it is
			// added to AdsView.
			this.adsView.qwView = new QWAdView(
					this.adsView.context, this.adsView.adSpec.getQwPublisherId(), this.adsView.adSpec.getQwSiteId(),
					this.adsView.adSpec.getQWMediaType(), this.adsView.adSpec.getQwPlacement(),
					this.adsView.adSpec.getQWDisplayMode(), 360000, this.adsView.adSpec.getQWAnimationType(),
					listener, false);

			
			LogHelper.i("AdsView", "Publisher QwSiteId:" + this.adsView.adSpec.getQwSiteId());
			LogHelper.i("AdsView", "Publisher Id:" + this.adsView.adSpec.getQwPublisherId());
			LogHelper.i("AdsView", "getQWDisplayMode:" + this.adsView.adSpec.getQWDisplayMode());
			LogHelper.i("AdsView", "getQWAnimationType:" + this.adsView.adSpec.getQWAnimationType());
			LogHelper.i("AdsView", "getQwPlacement:" + this.adsView.adSpec.getQwPlacement());
			
			this.adsView.addView(this.adsView.qwView, FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.WRAP_CONTENT);
			
			this.adsView.qwView.setPublisherId(this.adsView.adSpec.getQwPublisherId());
			this.adsView.qwView.setSiteId(this.adsView.adSpec.getQwSiteId());

		}

		this.adsView.showQwView();
	}
}
