/*
 * Turns the ad web view's page loads into listener callbacks and UI changes. onPageStarted flags
 * data: URLs and reports onAdRequest. onPageFinished switches to the web view for a flagged data:
 * page, posts message 2 to reveal it, and reports request and display success. Every link the page
 * follows is sent out as a browsable VIEW intent instead of loading in the web view.
 */
package com.taltero.android;

import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Message;
import android.webkit.URLUtil;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.vellabex.ads.util.LogHelper;

final class AdWebViewClient extends WebViewClient {
	private TalteroAdView adView;
	/**
	 * Set when a data: URL starts and cleared when one finishes or by reset; only while set does
	 * onPageFinished switch the displayed child.
	 */
	boolean dataUrlPending;

	AdWebViewClient(TalteroAdView adView) {
		this.adView = adView;
	}

	@Override
	public final void onPageFinished(WebView view, String url) {
		super.onPageFinished(view, url);
		if ((this.dataUrlPending) && (URLUtil.isDataUrl(url))) {
			this.dataUrlPending = false;
			// Child 1 is the web view, added after the progress layout in initView.
			this.adView.setDisplayedChild(1);
			LogHelper.e(this.adView.logTag, "webview index :" + 1);
		}
		LogHelper
				.e(this.adView.logTag, "current url:" + this.adView.webView.getUrl());
		Message message = new Message();
		// Sent on every finish, data URL or not, so the spinner hides for any loaded page.
		message.what = 2;
		this.adView.handler.sendMessage(message);

		LogHelper.e(this.adView.logTag, "load success...");
		LogHelper.e(this.adView.logTag,
				"webview childcoundt :" + this.adView.webView.getChildCount());

		if (this.adView.listener != null) {
			this.adView.listener.onAdRequestSuccessful();
			this.adView.listener.onAdDisplaySuccessful();
		}
	}

	@Override
	public final void onPageStarted(WebView view, String url, Bitmap favicon) {
		super.onPageStarted(view, url, favicon);
		if (URLUtil.isDataUrl(url)) {
			this.dataUrlPending = true;
		}
		LogHelper.e(this.adView.logTag, "ready to loadUrl....");

		if (this.adView.listener != null) {
			this.adView.listener.onAdRequest();
		}
	}

	@Override
	public final boolean shouldOverrideUrlLoading(WebView view, String url) {
		try {
			Uri uri = Uri.parse(url);
			if (this.adView.listener != null) {
				this.adView.listener.onAdClick(TalteroAdView.context
						.getPackageName());
			}
			Intent intent = new Intent(Intent.ACTION_VIEW,
					uri);
			LogHelper.e(this.adView.logTag, "$$$$$target url:" + url);
			intent.addCategory(Intent.CATEGORY_BROWSABLE);
			this.adView.getContext().startActivity(intent);
		} catch (Exception e) {
			e.printStackTrace();
		}
		// Returning true stops the web view from loading the link itself, even when starting the
		// activity threw.
		return true;
	}
}
