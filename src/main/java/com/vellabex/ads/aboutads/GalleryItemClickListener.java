package com.vellabex.ads.aboutads;

import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.widget.AdapterView;

/**
 * 
 * Listener for the  click event on the gallery item.
 * 
 *
 */
final class GalleryItemClickListener implements AdapterView.OnItemClickListener {

	private AboutShow show;

	GalleryItemClickListener(AboutShow show) {
		this.show = show;
	}

	public final void onItemClick(AdapterView<?> parent,
			View view, int position, long id) {
		try {
			// An empty marketUri falls back to the default market URI. A null marketUri throws and
			// is caught below, so nothing opens.
			Uri uri = Uri
					.parse(show.showInfos
							.get(position).marketUri
							.length() != 0 ? show.showInfos
							.get(position).marketUri
							: ConstHelper.DEFAULT_MARKET_URI);
			// launch the market application to show this apk
			Intent intent = new Intent(Intent.ACTION_VIEW,
					uri);
			// The catch also covers the case where no activity can handle the market URI.
			show.startActivity(intent);
		} catch (Exception e) {
			e.printStackTrace();
		}

	}

}
