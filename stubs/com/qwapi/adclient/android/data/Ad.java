// Stand-in for the QW ad client SDK (not available here): the animation types of an ad.
package com.qwapi.adclient.android.data;

public class Ad {
	public enum AnimationType {
		slide
	}
}
