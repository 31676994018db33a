// Stand-in for the QW ad client SDK (not available here): what a QW ad view reports.
package com.qwapi.adclient.android.view;

import android.content.Context;

public interface AdEventsListener {
	void onAdRequestSuccessful(Context context);

	void onAdRequestFailed(Context context, String reason);
}
