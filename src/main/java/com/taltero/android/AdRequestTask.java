/*
 * Runs off the UI thread to fetch an ad policy as JSON from the given URL. Unless the app named in
 * that policy is already installed, it loads the policy's ad page into the display view's web
 * view. When the named package is installed, only onAppInstall fires and no page loads. The
 * offline path and both exception paths notify the listener, when one is set, and post message 3
 * so the handler hides both spinner and web view.
 */
package com.taltero.android;

import android.content.pm.PackageManager;
import android.os.Message;

import com.vellabex.ads.Response;
import com.vellabex.ads.util.LogHelper;
import com.vellabex.ads.util.StringUtil;

import java.net.URLEncoder;

import org.json.JSONObject;

/**
 * adView supplies the network check, logging, handler and listener, while displayView owns the web
 * view that receives the page; showAd passes the same view for both.
 */
final class AdRequestTask implements Runnable {
	private TalteroAdView adView;
	private TalteroAdView displayView;
	private String url;

	AdRequestTask(TalteroAdView adView,
			TalteroAdView displayView, String url) {
		this.adView = adView;
		this.displayView = displayView;
		this.url = url;
	}

	@Override
	public final void run() {
		try {
			// The offline check comes first, so no connection is opened without an active,
			// connected network.
			if (this.adView.isNetworkAvailable(TalteroAdView.context)) {
				LogHelper.i(this.adView.logTag,
						"begin to get policy from server..");

				// fetchResponse returns null when opening the connection throws; asString below
				// then throws, and the outer catch reports a request failure.
				Response response = this.adView.fetchResponse(this.url);
				LogHelper.e(this.adView.logTag, "res:" + response.asString());
				LogHelper.i(this.adView.logTag, this.url);

				response.getStatusCode();
				LogHelper.i(this.adView.logTag,
						"result json:" + response.asString());

				// An empty or null body ends the task without any listener call or handler
				// message.
				if (!StringUtil.isNullOrEmpty(response.asString())) {
					PackageManager packageManager = TalteroAdView.context
							.getPackageManager();
					StringBuffer buffer = new StringBuffer();

					JSONObject json = response.asJSONObject();
					String packageName = json.optString("package");
					// A missing or empty "package" value counts as not installed, so the ad page
					// is loaded.
					boolean installed = TalteroAdView.isPackageInstalled(
							TalteroAdView.context, packageName);
					String adUrl;
					if (!installed) {
						adUrl = json.optString("taltero_url");
						buffer.append(adUrl);

						// Parameters are joined with '&', so the policy's ad URL is used as if it
						// already carries a query part.
						buffer.append("&did=").append(URLEncoder.encode(this.adView.taltero.getDeviceId(), "UTF-8")); 
						buffer.append("&pn=").append(URLEncoder.encode(TalteroAdView.context.getPackageName(), "UTF-8")); 

						// vc is added only if this app's own package info is found; otherwise it
						// is left out and the rest of the URL still builds.
						try {
							buffer
									.append("&vc=")
									.append(URLEncoder.encode(String
											.valueOf(packageManager
													.getPackageInfo(
															TalteroAdView.context
																	.getPackageName(),
															0).versionCode)));
						} catch (PackageManager.NameNotFoundException e) {
							e.printStackTrace();
						}

						buffer.append("&adv=").append(URLEncoder.encode(this.adView.taltero.getAdsPlatformVersion(), "UTF-8")); 

						buffer.append("&adt=").append(URLEncoder.encode(this.adView.taltero.getAdsPlatformType(), "UTF-8")); 

						LogHelper.e(this.adView.logTag,
								"*****request contentUrl:" + buffer);
						try {
							// A load error here is reported as a display failure, not a request
							// failure, and still hides both views through message 3.
							this.displayView.webView.loadUrl(buffer
									.toString());
							LogHelper.e(this.adView.logTag,
									"WEBVIEW TOP:" + this.displayView.webView.getTop());
							LogHelper.e(this.adView.logTag, "begin loadcontent .....");
							LogHelper.e(this.adView.logTag,
									"webview url : "
											+ this.displayView.webView.getUrl());
						} catch (Exception e) {
							if (this.adView.listener != null) {
								this.adView.listener.onAdDisplayFailed();
							}

							Message message = new Message();
							message.what = 3;
							this.adView.handler.sendMessage(message);
						}
					} else if (this.adView.listener != null) {
						this.adView.listener.onAppInstall();
					}

				}

			} else {
				LogHelper.e(this.adView.logTag, "network is unconnect!");
				if (this.adView.listener != null) {
					this.adView.listener.onAdRequestFailed();
				}
				Message message = new Message();
				message.what = 3;
				this.adView.handler.sendMessage(message);
			}
		} catch (Exception e) {
			if (this.adView.listener != null) {
				this.adView.listener.onAdRequestFailed();
			}

			LogHelper.e(this.adView.logTag,
					"Responese Exception:" + e.toString());
			e.printStackTrace();
			Message message = new Message();
			message.what = 3;
			this.adView.handler.sendMessage(message);
		}
	}
}
