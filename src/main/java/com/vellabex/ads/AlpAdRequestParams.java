/*
 * Combines the device id, package name, version code and client GUID from the three context
 * objects into one encoded query string.
 */
package com.vellabex.ads;

import android.net.Uri;

public class AlpAdRequestParams {
	private final AlpDeviceContext device;
	private final AlpAppContext app;
	private final AlpSharedContext shared;

	public AlpAdRequestParams(AlpDeviceContext device, AlpAppContext app, AlpSharedContext shared) {
		this.device = device;
		this.app = app;
		this.shared = shared;
	}

	/**
	 * did, pn, vc and cg as a query string.
	 */
	public String getQueryString() {
		// Uri.Builder percent-encodes each value, and getEncodedQuery returns only the part after
		// '?', in the form did=..&pn=..&vc=..&cg=..
		return new Uri.Builder().appendQueryParameter("did", device.getDeviceId())
				.appendQueryParameter("pn", app.packageName)
				.appendQueryParameter("vc", String.valueOf(app.versionCode))
				.appendQueryParameter("cg", shared.getClientGuid()).build().getEncodedQuery();
	}
}
