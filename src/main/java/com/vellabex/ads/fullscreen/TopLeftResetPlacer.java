/*
 * Puts the FullScreenShow skip button at the top-left corner with 10-pixel margins, building
 * exactly the same params as TopLeftPlacer.
 */
package com.vellabex.ads.fullscreen;

import android.view.Gravity;
import android.widget.FrameLayout;

final class TopLeftResetPlacer implements Runnable {
    private FullScreenShow fullScreenShow;

    TopLeftResetPlacer(FullScreenShow fullScreenShow) {
        this.fullScreenShow = fullScreenShow;
    }

    @Override
    public void run() {
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(
                FrameLayout.LayoutParams.WRAP_CONTENT,
                FrameLayout.LayoutParams.WRAP_CONTENT);
        params.gravity = Gravity.TOP | Gravity.LEFT;
        params.leftMargin = 10;
        params.topMargin = 10;

        // A fresh params object is built on each run, so no gravity or margin left by another
        // placer carries over.
        fullScreenShow.skipButton.setLayoutParams(params);
    }
}
