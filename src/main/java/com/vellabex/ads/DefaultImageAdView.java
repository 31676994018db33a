/*
 * The show method picks the bitmap, builds a market details URI from the spec's content, attaches
 * a click listener carrying that URI, and records a display event. isPackageExist tells whether
 * the package named by such a URI's id parameter is installed.
 */
package com.vellabex.ads;

import android.content.Context;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.net.Uri;
import android.widget.ImageView;

import com.vellabex.ads.entity.MainConfigSpec;
import com.vellabex.ads.util.FileHelper;
import com.vellabex.ads.util.TrackerHelper;

/**
 * The default image ad: the icon that the config update downloaded, or the app's icon before
 * there is one; a click opens the market page of the package the config names.
 */
public class DefaultImageAdView extends ImageView {
	/**
	 * Static and overwritten by each constructor, so it holds the context of the most recently
	 * built instance.
	 */
	public static Context appContext;

	public DefaultImageAdView(Context context) {
		super(context);
		appContext = context;
		setScaleType(ScaleType.FIT_CENTER);
	}

	public void show(MainConfigSpec spec) {
		String icon = spec.mDefaultAdIcon;
		String name = icon == null ? null : icon.substring(icon.lastIndexOf('/') + 1);
		Bitmap image = FileHelper.isFileExist(name) ? FileHelper.fetchImage(name) : null;
		if (image != null) {
			setImageBitmap(image);
		} else {
			// This branch also covers a cached file that fails to decode, because fetchImage then
			// returns null.
			setImageDrawable(getContext().getApplicationInfo().loadIcon(getContext().getPackageManager()));
		}
		String keyword = spec.mDefaultAdContent;
		setOnClickListener(new DefaultImageClickListener(this, Uri.parse(buildMarketUri(keyword)), keyword, getContext()));
		TrackerHelper.trackEvent(TrackerHelper.Categroy.Default_Image, TrackerHelper.Action.Display_Successful, keyword, 0);
	}

	public String buildMarketUri(String keyword) {
		return "market://details?id=" + keyword;
	}

	public boolean isPackageExist(Context context, String uri) {
		String packageName = Uri.parse(uri).getQueryParameter("id");
		try {
			context.getPackageManager().getPackageInfo(packageName, 0);
			return true;
		} catch (PackageManager.NameNotFoundException | NullPointerException e) {
			return false;
		}
	}
}
