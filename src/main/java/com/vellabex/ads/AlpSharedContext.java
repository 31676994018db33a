/*
 * Gives every instance in the app the same client GUID by reading it from the SDK preferences.
 */
package com.vellabex.ads;

import android.content.Context;
import android.content.SharedPreferences;

import com.vellabex.ads.util.SecurityUtil;

/**
 * The client GUID, made once and kept in the SDK's preferences.
 */
public class AlpSharedContext {
	private final String clientGuid;

	public AlpSharedContext(Context context) {
		SharedPreferences sp = PreferencesHelper.getPreferences(context);
		String guid = sp.getString("client_guid", null);
		// Only an absent key creates a new GUID. commit writes synchronously, so later instances
		// and later launches read the same value back.
		if (guid == null) {
			guid = SecurityUtil.generateGUID();
			sp.edit().putString("client_guid", guid).commit();
		}
		clientGuid = guid;
	}

	public String getClientGuid() {
		return clientGuid;
	}
}
