// Stand-in for the Google AdSense SDK (not available here): a view that shows nothing.
package com.google.ads;

import android.content.Context;
import android.widget.FrameLayout;

public class GoogleAdView extends FrameLayout {
	public GoogleAdView(Context context) {
		super(context);
	}
}
