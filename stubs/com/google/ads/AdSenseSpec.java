// Stand-in for the Google AdSense SDK (not available here): an AdSense request for a client id.
package com.google.ads;

import android.content.Context;

import java.util.ArrayList;
import java.util.List;

public class AdSenseSpec implements AdSpec {
	private final String clientId;

	public AdSenseSpec(String clientId) {
		this.clientId = clientId;
	}

	public List generateParameters(Context context) {
		List params = new ArrayList();
		params.add(new AdSpec.Parameter("client", clientId));
		params.add(new AdSpec.Parameter("app_name", context.getPackageName()));
		return params;
	}
}
