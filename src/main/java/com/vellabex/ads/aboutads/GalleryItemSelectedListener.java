/*
 * Shows the selected gallery entry's title and text in AboutShow's two text views. The position
 * indexes the activity's showInfos, the same list ImageAdapter renders, so text and image stay
 * matched.
 */
package com.vellabex.ads.aboutads;

import android.view.View;
import android.widget.AdapterView;

import com.vellabex.ads.util.LogHelper;

/**
 * 
 * Listener for the  selected event on the gallery item.
 * 
 *
 */
final class GalleryItemSelectedListener implements AdapterView.OnItemSelectedListener {

	private AboutShow show;

	GalleryItemSelectedListener(AboutShow show) {
		this.show = show;
	}

	public final void onItemSelected(AdapterView<?> parent,
			View view, int position, long id) {
		show.titleView.setText(show.showInfos.get(position).title);
		show.infoView.setText(show.showInfos.get(position).info);
		LogHelper.e("AboutShow",
				"select title: "
						+ show.showInfos
								.get(position).title + "position: " + position);
	}
	
	public void onNothingSelected(AdapterView<?> parent) {
	}

}
