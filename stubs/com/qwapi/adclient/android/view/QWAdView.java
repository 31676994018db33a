// Stand-in for the QW ad client SDK (not available here): a view that shows nothing and, having no
// ad server to reach, reports the request as failed.
package com.qwapi.adclient.android.view;

import android.content.Context;
import android.widget.FrameLayout;

import com.qwapi.adclient.android.data.Ad.AnimationType;
import com.qwapi.adclient.android.requestparams.DisplayMode;
import com.qwapi.adclient.android.requestparams.MediaType;
import com.qwapi.adclient.android.requestparams.Placement;

public class QWAdView extends FrameLayout {
	private String publisherId;
	private String siteId;

	public QWAdView(final Context context, String publisherId, String siteId, MediaType mediaType,
			Placement placement, DisplayMode displayMode, int refreshMillis, AnimationType animationType,
			final AdEventsListener listener, boolean testMode) {
		super(context);
		this.publisherId = publisherId;
		this.siteId = siteId;
		// The listed request settings and testMode are ignored; the real view sends them with its
		// ad request.
		post(new Runnable() {
			public void run() {
				listener.onAdRequestFailed(context, "no connection");
			}
		});
	}

	public void setPublisherId(String publisherId) {
		this.publisherId = publisherId;
	}

	public void setSiteId(String siteId) {
		this.siteId = siteId;
	}
}
