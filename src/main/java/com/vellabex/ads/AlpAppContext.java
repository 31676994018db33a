/*
 * Reads this app's package name and its version code once, when the object is built.
 */
package com.vellabex.ads;

import android.content.Context;
import android.content.pm.PackageManager;

public class AlpAppContext {
	final String packageName;
	int versionCode;

	public AlpAppContext(Context context) {
		packageName = context.getPackageName();
		try {
			versionCode = context.getPackageManager().getPackageInfo(packageName, 0).versionCode;
		} catch (PackageManager.NameNotFoundException e) {
			// An unknown package leaves the version code at 0 rather than failing the constructor.
			versionCode = 0;
		}
	}
}
