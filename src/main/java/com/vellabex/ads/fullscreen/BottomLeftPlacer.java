/*
 * Pins the FullScreenShow skip button to the bottom-left corner, 10 pixels in from both edges,
 * when run on the UI thread.
 */
package com.vellabex.ads.fullscreen;

import android.view.Gravity;
import android.widget.FrameLayout;

final class BottomLeftPlacer implements Runnable {

    private FullScreenShow fullScreenShow;

    BottomLeftPlacer(FullScreenShow fullScreenShow) {
        this.fullScreenShow = fullScreenShow;
    }

    @Override
    public void run() {
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(
                FrameLayout.LayoutParams.WRAP_CONTENT,
                FrameLayout.LayoutParams.WRAP_CONTENT);
        params.gravity = Gravity.BOTTOM | Gravity.LEFT;
        params.leftMargin = 10;
        params.bottomMargin = 10;

        // This replaces the button's whole params, so whichever placer runs last decides the
        // position.
        fullScreenShow.skipButton.setLayoutParams(params);
    }
}
