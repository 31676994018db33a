/*
 * Pins the FullScreenShow skip button to the top-left corner, 10 pixels in from both edges; it
 * changes a view, so post it to the UI thread.
 */
package com.vellabex.ads.fullscreen;

import android.view.Gravity;
import android.widget.FrameLayout;

final class TopLeftPlacer implements Runnable {
    private FullScreenShow fullScreenShow;

    TopLeftPlacer(FullScreenShow fullScreenShow) {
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

        // WRAP_CONTENT sizes the button to its content, so any fixed size it was given earlier is
        // dropped.
        fullScreenShow.skipButton.setLayoutParams(params);

    }
}
