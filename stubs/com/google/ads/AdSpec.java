// Stand-in for the Google AdSense SDK (not available here): the request parameters of an ad.
package com.google.ads;

import android.content.Context;

import java.util.List;

public interface AdSpec {
	List generateParameters(Context context);

	class Parameter {
		private final String name;
		private final String value;

		public Parameter(String name, String value) {
			this.name = name;
			this.value = value;
		}
	}
}
