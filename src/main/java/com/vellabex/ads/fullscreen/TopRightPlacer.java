/*
 * Pins the FullScreenShow skip button to the top-right corner, 10 pixels in from both edges, when
 * run on the UI thread.
 */
package com.vellabex.ads.fullscreen;

import android.view.Gravity;
import android.widget.FrameLayout;

final class TopRightPlacer implements Runnable {
    private FullScreenShow fullScreenShow;

    TopRightPlacer(FullScreenShow fullScreenShow) {
        this.fullScreenShow = fullScreenShow;
    }

    @Override
    public void run() {
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(
                FrameLayout.LayoutParams.WRAP_CONTENT,
                FrameLayout.LayoutParams.WRAP_CONTENT);
        // Gravity.RIGHT stays on the physical right even in right-to-left layouts, unlike
        // Gravity.END.
        params.gravity = Gravity.TOP | Gravity.RIGHT;
        params.rightMargin = 10;
        params.topMargin = 10;

        // skipButton must already exist when this runs, or the call throws NullPointerException.
        fullScreenShow.skipButton.setLayoutParams(params);
    }
}
