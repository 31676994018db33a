// Stand-in for the Adfonic SDK (not available here): a banner view that shows nothing.
package com.adfonic.android;

import android.content.Context;
import android.widget.FrameLayout;

public class AdfonicAdView extends FrameLayout {
	private final String publisherId;
	private float weight;

	public AdfonicAdView(Context context, String publisherId) {
		super(context);
		this.publisherId = publisherId;
	}

	public void setWeight(float weight) {
		this.weight = weight;
	}
}
