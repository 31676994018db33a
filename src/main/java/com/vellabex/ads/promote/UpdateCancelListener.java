/*
 * Handles the negative button of the forced-update dialog. It logs the host's class and class
 * loader, then tracks a failed click: under the dialog category when showModel is "0", and under
 * the notification-dialog category otherwise. Finally it kills its own process, so declining a
 * forced update closes the app.
 */
package com.vellabex.ads.promote;

import android.content.Context;
import android.content.DialogInterface;
import android.os.Process;
import android.util.Log;

import com.vellabex.ads.util.LogHelper;
import com.vellabex.ads.util.PromotionTrackerHelper;
import com.vellabex.ads.util.PromotionTrackerHelper.Action;
import com.vellabex.ads.util.PromotionTrackerHelper.Categroy;

final class UpdateCancelListener implements DialogInterface.OnClickListener {
    private final Context context;
    private final ShowInfo info;

    UpdateCancelListener(Context context, ShowInfo info) {

        this.context = context;
        this.info = info;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        Log.i(UpdateReminder.TAG, "update cancel");
        LogHelper.i(UpdateReminder.TAG, "1111" + context.getClass().toString());
        LogHelper.i(UpdateReminder.TAG, "1111" + context.getClassLoader().toString());
        if (info.showModel.equals("0")) {
            PromotionTrackerHelper.trackEvent(Categroy.Update_Dialog, Action.Clicked_Failed, UpdateShow.sCurrentAppName,
                    1);
        } else {
            PromotionTrackerHelper.trackEvent(Categroy.Update_Notiy_Dialog, Action.Clicked_Failed, UpdateShow.sCurrentAppName,
                    1);
        }
        Process.killProcess(Process.myPid());
    }
}
