package com.taltero.android;

/**
 * Request-failure, display-failure and app-install callbacks arrive on the request thread.
 * Request, success and click callbacks arrive on the web view's thread.
 */
public  interface TalteroAdViewListener{

	/** request ad to server
	 * */
	void onAdRequest();
	/** when ad spot is displayed to user
	 */
	void onAdDisplaySuccessful();
	/**
	 * when ad spot fails to be displayed
	 */
	void onAdDisplayFailed();
	/**
	 * when ad spot is successful to get response from server
	 */
	void onAdRequestSuccessful();
	/**
	 * when ad spot is failed to get response from server,this listener will callback by ad sdk
	 */
	void onAdRequestFailed();
	/**
	 * when user click this ad spot ,this listener will callback by ad sdk
	 * @param packageName package name of the app showing the ad
	 */
	void onAdClick(String packageName);
	/**
	 * when user install ,this listener will callback by ad sdk
	 */
	void onAppInstall();
}
