// Stand-in for the AdMob SDK (not available here): a view that shows nothing and, having no ad
// server to reach, tells its listener that no ad came.
package com.admob.android.ads;

import android.content.Context;
import android.widget.RelativeLayout;

public class AdView extends RelativeLayout {

	public interface AdListener {
		void onFailedToReceiveAd(AdView adView);

		void onReceiveAd(AdView adView);

		void onNewAd();
	}

	public AdView(Context context) {
		super(context);
	}

	public void setListener(final AdListener listener) {
		post(new Runnable() {
			public void run() {
				listener.onFailedToReceiveAd(AdView.this);
			}
		});
	}
}
