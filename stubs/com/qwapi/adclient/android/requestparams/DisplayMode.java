// Stand-in for the QW ad client SDK (not available here): a request parameter type.
package com.qwapi.adclient.android.requestparams;

public enum DisplayMode {
	normal
}
