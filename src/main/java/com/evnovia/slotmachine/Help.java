/*
 * Shows the help layout in a full-screen activity with no title bar and closes it on a swipe.
 * Every touch goes to a SlotsGestureDetector, whose listener calls finish() when the reported
 * direction has the MOVE_RIGHT bit set.
 */
package com.evnovia.slotmachine;

import android.app.Activity;
import android.os.Bundle;
import android.util.Log;
import android.view.MotionEvent;

public class Help extends Activity {

	private SlotsGestureDetector mSlotsGestureDetector;
	public SlotsGestureDetector.OnMotionListener onMotionListener = null;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		
		// The theme is applied before super.onCreate and setContentView so that the full-screen
		// style is in place when the layout is inflated.
		setTheme(android.R.style.Theme_NoTitleBar_Fullscreen);
		super.onCreate(savedInstanceState);
		setContentView(R.layout.help);
		
		mSlotsGestureDetector = new SlotsGestureDetector();
		onMotionListener = new SlotsGestureDetector.OnMotionListener() {

			@Override
			public void OnMotion(int direction) {
				
				// back gesture closes the help screen
				if((direction & SlotsGestureDetector.MOVE_RIGHT) != 0){
					Log.v("OnMotionBack", direction + "");
					finish();
				}
			}};
		mSlotsGestureDetector.setOnMotionListener(onMotionListener);
	}
	
	@Override
	public boolean onTouchEvent(MotionEvent event) {
				
		mSlotsGestureDetector.onTouchEvent(event);
		
		return super.onTouchEvent(event);
	}

}
