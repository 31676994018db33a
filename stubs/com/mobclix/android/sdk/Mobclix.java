// Stand-in for the Mobclix SDK (not available here): keeps the application id.
package com.mobclix.android.sdk;

public class Mobclix {
	private static final Mobclix INSTANCE = new Mobclix();
	private String applicationId;

	public static Mobclix getInstance() {
		return INSTANCE;
	}

	public void setApplicationId(String applicationId) {
		this.applicationId = applicationId;
	}
}
