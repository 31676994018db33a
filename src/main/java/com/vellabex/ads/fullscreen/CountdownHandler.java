/*
 * Handler that writes countdown ticks, sent as messages with what 0, into the FullScreenShow
 * countdown view, and sets the title when the count reaches zero.
 */
package com.vellabex.ads.fullscreen;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;

final class CountdownHandler extends Handler {
    private FullScreenShow fullScreenShow;

    CountdownHandler(FullScreenShow fullScreenShow) {
        this.fullScreenShow = fullScreenShow;
    }
    @Override
    public final void handleMessage(Message message) {
        switch (message.what) {
            case 0:
                Bundle data = message.getData();
                // A message without "currentCount" reads as 0, so it also sets the completion
                // title; any other what code is ignored.
                int currentCount = data.getInt("currentCount", 0);
                fullScreenShow.countdownView.setText(String.valueOf(currentCount));
                if (currentCount == 0) {
                    fullScreenShow.titleView.setText("Load Complete!");
                }
        }
    }
}
