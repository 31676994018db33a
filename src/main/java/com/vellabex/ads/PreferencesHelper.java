/*
 * Opens the SDK's private SharedPreferences, by default under the file name vellabex_ads.
 */
package com.vellabex.ads;

import android.content.Context;
import android.content.SharedPreferences;

public class PreferencesHelper {
	public static final String NAME = "vellabex_ads";

	public static SharedPreferences getPreferences(Context context) {
		return getPreferences(context, NAME);
	}

	/**
	 * MODE_PRIVATE limits the file to this app. Passing another name keeps a separate file, as the
	 * update and promote configs do.
	 */
	public static SharedPreferences getPreferences(Context context, String name) {
		return context.getSharedPreferences(name, Context.MODE_PRIVATE);
	}
}
