// Stand-in for the Mobclix SDK (not available here): a banner view that shows nothing.
package com.mobclix.android.sdk;

import android.content.Context;
import android.widget.FrameLayout;

public class MobclixMMABannerXLAdView extends FrameLayout {
	public MobclixMMABannerXLAdView(Context context) {
		super(context);
	}
}
