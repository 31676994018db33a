/*
 * Handles a tap on the default image ad by opening its URI in a browsable activity and recording
 * the outcome with TrackerHelper. When the view reports that the package is missing for the market
 * URI built from the keyword, it also updates the keyword's promote record with a time five
 * minutes ahead.
 */
package com.vellabex.ads;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.widget.Toast;

import com.vellabex.ads.util.PromoteHandler;
import com.vellabex.ads.util.TrackerHelper;

/**
 * 
 * Listener for the  click event on the default image ad.
 * 
 *
 */
final class DefaultImageClickListener implements View.OnClickListener {

	private final Uri uri;
	private final Context context;
	private final String keyword;
	private DefaultImageAdView view;

	DefaultImageClickListener(DefaultImageAdView view, Uri uri, String keyword, Context context) {
		this.view = view;
		this.uri = uri;
		this.keyword = keyword;
		this.context = context;
	}

	public final void onClick(View v) {
		try {
			Intent intent = new Intent(Intent.ACTION_VIEW);
			intent.setData(uri);
			intent.addCategory(Intent.CATEGORY_BROWSABLE);
			DefaultImageAdView.appContext.startActivity(intent);
			TrackerHelper.trackEvent(TrackerHelper.Categroy.Default_Image, TrackerHelper.Action.Clicked_Successful, "", 0);
			
			String marketUri = view.buildMarketUri(keyword);
			if(!view.isPackageExist(DefaultImageAdView.appContext, marketUri)) {
				// 300 * 1000 milliseconds is 300 seconds, so the stored time is five minutes after
				// the click.
				PromoteHandler.updateItem(DefaultImageAdView.appContext, keyword, 0, System.currentTimeMillis() + 300 * 1000);
			}	
		} catch (Exception e) {
			// Any exception thrown in the try arrives here, including one from the market check
			// after the success event was already tracked; the toast uses the listener's own
			// context, not appContext.
			Toast.makeText(context, "Market application donot installed", Toast.LENGTH_LONG).show();
			TrackerHelper.trackEvent(TrackerHelper.Categroy.Default_Image, TrackerHelper.Action.Clicked_Failed, "", 1);
		}
	}

}
