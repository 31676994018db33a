/*
 * Click listener that calls finish() on its FullScreenShow for whichever view was tapped, which
 * closes the full-screen show.
 */
package com.vellabex.ads.fullscreen;

import android.view.View;

final class CloseClickListener implements View.OnClickListener {
    private FullScreenShow fullScreenShow;

    CloseClickListener(FullScreenShow fullScreenShow) {
        this.fullScreenShow = fullScreenShow;
    }

    @Override
    public void onClick(View v) {
        fullScreenShow.finish();
    }
}
