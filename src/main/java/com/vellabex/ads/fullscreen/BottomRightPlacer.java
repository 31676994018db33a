/*
 * Pins the FullScreenShow skip button to the bottom-right corner, 10 pixels in from both edges; it
 * changes a view, so it needs the UI thread.
 */
package com.vellabex.ads.fullscreen;

import android.view.Gravity;
import android.widget.FrameLayout;

final class BottomRightPlacer implements Runnable {
    private FullScreenShow fullScreenShow;

    BottomRightPlacer(FullScreenShow fullScreenShow) {
        this.fullScreenShow = fullScreenShow;
    }

    @Override
    public void run() {
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(
                FrameLayout.LayoutParams.WRAP_CONTENT,
                FrameLayout.LayoutParams.WRAP_CONTENT);
        // The margins are raw pixels, not dp, so the gap looks smaller on denser screens.
        params.gravity = Gravity.BOTTOM | Gravity.RIGHT;
        params.rightMargin = 10;
        params.bottomMargin = 10;

        fullScreenShow.skipButton.setLayoutParams(params);
    }
}
