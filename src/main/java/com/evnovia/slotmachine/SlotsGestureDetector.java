/*
 * Turns fling gestures into a direction bitmask and hands it to a registered listener. Events
 * passed to onTouchEvent go through an Android GestureDetector, whose onFling compares the start
 * and end points and the velocities, then calls OnMotion.
 */
package com.evnovia.slotmachine;

import android.util.Log;
import android.view.GestureDetector;
import android.view.MotionEvent;

public class SlotsGestureDetector {

	public static final int NO_MOVE = 0;
	public static final int MOVE_LEFT = 1;
	public static final int MOVE_RIGHT = 2;
	public static final int MOVE_UP = 4;
	public static final int MOVE_DOWN = 8;

	/**
	 * The distance is in pixels and the velocity in pixels per second, the units of MotionEvent
	 * coordinates and fling velocities.
	 */
	private final int SWIPE_MIN_DISTANCE = 100;

	private final int SWIPE_THRESHOLD_VELOCITY = 200;

	private GestureDetector gestureScanner;

	public SlotsGestureDetector() {
		
		gestureScanner = new GestureDetector(new GestureDetector.OnGestureListener() {

			// Returning false makes onTouchEvent report the down event as unhandled. A View that
			// passes that result on stops receiving the rest of the gesture.
			@Override
			public boolean onDown(MotionEvent e) {
				return false;
			}

			@Override
			public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX,
					float velocityY) {
				
				// Each axis is tested on its own, so a diagonal swipe sets two bits. Moving from
				// (300,300) to (150,150) at -800 px/s on both axes yields MOVE_LEFT|MOVE_UP = 5.
				// Slow flings still reach the listener, as NO_MOVE.
				int orientation = NO_MOVE;
				
				//Horizontal
				if (e1.getX() - e2.getX() > SWIPE_MIN_DISTANCE && Math.abs(velocityX) > SWIPE_THRESHOLD_VELOCITY) {
					orientation|=MOVE_LEFT;
				} else if (e2.getX() - e1.getX() > SWIPE_MIN_DISTANCE && Math.abs(velocityX) > SWIPE_THRESHOLD_VELOCITY) {
					orientation|=MOVE_RIGHT;
				}
				//Vertical
				if (e1.getY() - e2.getY() > SWIPE_MIN_DISTANCE && Math.abs(velocityY) > SWIPE_THRESHOLD_VELOCITY) {
					orientation|=MOVE_UP;
				} else if (e2.getY() - e1.getY() > SWIPE_MIN_DISTANCE && Math.abs(velocityY) > SWIPE_THRESHOLD_VELOCITY) {
					orientation|=MOVE_DOWN;
				}
				Log.v("onFling", "orientation = " + orientation);
				if (onMotionListener != null) {
					
					onMotionListener.OnMotion(orientation);
				}
				
				return false;
			}

			@Override
			public void onLongPress(MotionEvent e) {}

			@Override
			public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX,
					float distanceY) {
				
				return false;
			}

			@Override
			public void onShowPress(MotionEvent e) {}

			@Override
			public boolean onSingleTapUp(MotionEvent e) {
				
				return false;
			}
			
		});
	}
	
	OnMotionListener onMotionListener = null; 
	
	public void setOnMotionListener(OnMotionListener l) {
		onMotionListener = l;
	}
	
	public boolean onTouchEvent(MotionEvent e) {
		return gestureScanner.onTouchEvent(e);
	}
	
    public interface OnMotionListener {
        void OnMotion(int orientation);
    }
}
