/*
 * Handles the negative button of the dismissible reminder dialog. If the do-not-ask-again checkbox
 * is ticked it stores Show=true, and later remindDialog and forceDialog calls then show nothing.
 * It then tracks a failed click under the dialog or notification-dialog category. It closes the
 * host only when that host is UpdateActivity and, unlike the other cancel handlers, does not kill
 * the process.
 */
package com.vellabex.ads.promote;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.util.Log;

import com.vellabex.ads.util.LogHelper;
import com.vellabex.ads.util.PromotionTrackerHelper;
import com.vellabex.ads.util.PromotionTrackerHelper.Action;
import com.vellabex.ads.util.PromotionTrackerHelper.Categroy;

final class RemindCancelListener implements DialogInterface.OnClickListener {
    private final Context context;
    private final ShowInfo info;

    RemindCancelListener(Context context, ShowInfo info) {
        this.context = context;
        this.info = info;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        // 勾选后不再提醒
        if (UpdateReminder.checkBox.isChecked()) {
            LogHelper.i("UpdateReminder", "recommendButton_Cancelcheckbox is checked!");
            // commit() writes synchronously, so the flag is stored before onClick returns.
            SharedPreferences sp = context.getSharedPreferences("update_service_config", Context.MODE_PRIVATE);
            sp.edit().putBoolean("Show", true).commit();
        } else {
            Log.i("UpdateReminder", "recommendButton_OKcheckbox is unchecked!");
        }
        if (info.showModel.equals("0")) {
            PromotionTrackerHelper.trackEvent(Categroy.Update_Dialog, Action.Clicked_Failed, UpdateShow.sCurrentAppName,
                    1);
        } else {
            PromotionTrackerHelper.trackEvent(Categroy.Update_Notiy_Dialog, Action.Clicked_Failed, UpdateShow.sCurrentAppName,
                    1);
        }
        // The match is on the class name text, so any host whose name contains UpdateActivity is
        // finished and other activities stay open.
        String classString = context.getClass().toString();
        if (classString.contains("UpdateActivity")) {
            ((Activity) context).finish();
        }
        LogHelper.i(UpdateReminder.TAG, "1111" + classString);
    }
}
