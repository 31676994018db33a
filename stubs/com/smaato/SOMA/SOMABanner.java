// Stand-in for the Smaato SOMA SDK (not available here): a banner view that shows nothing.
package com.smaato.SOMA;

import android.content.Context;
import android.widget.FrameLayout;

public class SOMABanner extends FrameLayout {
	private static String pubId;
	private static String adId;

	public SOMABanner(Context context) {
		super(context);
	}

	public static void setPubID(String id) {
		pubId = id;
	}

	public static void setAdID(String id) {
		adId = id;
	}
}
