/*
 * Handles the Exit button of the expired-version dialog: it logs the click, records a failed
 * update-dialog click under the current app name, and then kills its own process so the app
 * closes.
 */
package com.vellabex.ads.promote;

import android.content.DialogInterface;
import android.os.Process;
import android.util.Log;

import com.vellabex.ads.util.PromotionTrackerHelper;
import com.vellabex.ads.util.PromotionTrackerHelper.Action;
import com.vellabex.ads.util.PromotionTrackerHelper.Categroy;

final class ExpiredCancelListener implements DialogInterface.OnClickListener {
    ExpiredCancelListener() {
    }

    @Override
    public final void onClick(DialogInterface dialog, final int which) {
        Log.i(UpdateReminder.TAG, "expiredButton_Cancel");
        PromotionTrackerHelper.trackEvent(Categroy.Update_Dialog, Action.Clicked_Failed, UpdateShow.sCurrentAppName,
                1);
        Process.killProcess(Process.myPid());
    }
}
