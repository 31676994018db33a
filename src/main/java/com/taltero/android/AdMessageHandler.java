/*
 * Switches the ad view's children on messages posted from other threads: what 2 hides the progress
 * spinner and shows the web view, and what 3 hides both.
 */
package com.taltero.android;

import android.os.Handler;
import android.os.Message;
import android.view.View;

final class AdMessageHandler extends Handler {
	private TalteroAdView adView;

	AdMessageHandler(TalteroAdView adView) {
		this.adView = adView;
	}

	@Override
	public final void handleMessage(Message msg) {
		super.handleMessage(msg);
		switch (msg.what) {
		case 2:
			this.adView.progressLayout.setVisibility(View.GONE);
			this.adView.webView.setVisibility(View.VISIBLE);
			break;
		case 3:
			this.adView.progressLayout.setVisibility(View.GONE);
			this.adView.webView.setVisibility(View.GONE);
			break;
		}
	}
}
