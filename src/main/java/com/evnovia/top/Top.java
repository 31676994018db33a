/*
 * Fills a ten-row ranking screen from the launching intent's extras under the keys top1 through
 * top10. Each value goes into its own TextView in the top layout.
 */
package com.evnovia.top;

import android.app.Activity;
import android.os.Bundle;
import android.widget.TextView;

import com.evnovia.slotmachine.R;

/**
 * The ten best highest winnings, best first, from the extras top1..top10.
 */
public class Top extends Activity {
	private static final int[] VIEW_IDS = { R.id.tvTop1, R.id.tvTop2, R.id.tvTop3, R.id.tvTop4, R.id.tvTop5,
			R.id.tvTop6, R.id.tvTop7, R.id.tvTop8, R.id.tvTop9, R.id.tvTop10 };

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// The theme is set before super.onCreate so that it applies when the window is created.
		setTheme(android.R.style.Theme_NoTitleBar_Fullscreen);
		super.onCreate(savedInstanceState);
		setContentView(R.layout.top);
		Bundle extras = getIntent().getExtras();
		for (int i = 0; i < VIEW_IDS.length; i++) {
			// A missing bundle or a missing key gives 0, so every row shows a number. For example,
			// row 3 reads top3 and shows "3.  0" when that key is absent.
			int score = extras == null ? 0 : extras.getInt("top" + (i + 1));
			((TextView) findViewById(VIEW_IDS[i])).setText((i + 1) + ".  " + score);
		}
	}
}
