/*
 * Holds the system device id, which is read once at construction.
 */
package com.vellabex.ads;

import android.content.Context;

import com.vellabex.ads.util.SecurityUtil;
import com.vellabex.ads.util.StringUtil;

public class AlpDeviceContext {
	private final String deviceId;

	public AlpDeviceContext(Context context) {
		String id = SecurityUtil.getSystemDeviceID(context);
		// A null or empty id becomes the literal "Emulator", so getDeviceId never returns null or
		// empty.
		deviceId = StringUtil.isNullOrEmpty(id) ? "Emulator" : id;
	}

	public String getDeviceId() {
		return deviceId;
	}
}
