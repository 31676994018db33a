/*
 * Thin gate over android.util.Log. Setting the public static isNeedLog to false silences both
 * levels.
 */
package com.vellabex.ads.util;

import android.util.Log;

public class LogHelper {
	public static boolean isNeedLog = true;

	public static void i(String tag, String msg) {
		if (isNeedLog) {
			Log.i(tag, msg);
		}
	}

	public static void e(String tag, String msg) {
		if (isNeedLog) {
			Log.e(tag, msg);
		}
	}
}
