// Stand-in for the AdMob SDK (not available here): keeps the publisher id and nothing more.
package com.admob.android.ads;

public class AdManager {
	private static String publisherId;

	public static void setPublisherId(String id) {
		publisherId = id;
	}
}
