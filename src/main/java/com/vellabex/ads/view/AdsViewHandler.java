/*
 * Maps each message posted to AdsView's handler onto an AdsView method by its what code: 0 shows
 * the stored default ad, 1 makes the ad visible, 2 hides all ads, 3 to 7 and 9 load a network, 8
 * shows a given default config, and 10 loads QW with a string argument.
 */
package com.vellabex.ads.view;

import android.os.Handler;
import android.os.Message;

import com.vellabex.ads.entity.MainConfigSpec;

final class AdsViewHandler extends Handler {
	private AdsView adsView;

	AdsViewHandler(AdsView adView) {
		super();
		adsView = adView;
	}

	@Override
	public void handleMessage(Message msg) {
		switch (msg.what) {
		case 0:
			adsView.showStoredDefaultView();
			break;
		case 1:
			adsView.visibleAd();
			break;
		case 2:
			adsView.hideAllAds();
			break;
		case 3:
			adsView.loadAndDisplayAdmob();
			break;
		case 4:
			adsView.loadAndDisplayAdsense();
			break;
		case 5:
			adsView.loadAndDisplayGooglese();
			break;
		case 6:
			adsView.loadAndDisplayMoblix();
			break;
		case 7:
			adsView.loadAndDisplayAdfonic();
			break;
		case 8:
			// Message 8 needs a MainConfigSpec in obj; a null obj is ignored, and any other type
			// throws ClassCastException.
			if (msg.obj != null) {
				MainConfigSpec obj = (MainConfigSpec) msg.obj;
				adsView.showDefaultView(obj);
			}
			break;
		case 9:
			adsView.loadAndDisplayTaltero();
			break;
		case 10:
			String value = (String) msg.obj;
			adsView.loadAndDisplayQW(value);
			break;
		}
		super.handleMessage(msg);
	}
}
