/*
 * Reads the static check box on PromoteReminder, so that dialog must already have created the box.
 * showModel picks the analytics category, and the type of the host context decides whether an
 * activity is closed.
 */
package com.vellabex.ads.promote;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.SharedPreferences;

import com.vellabex.ads.util.PromotionTrackerHelper;
import com.vellabex.ads.util.PromotionTrackerHelper.Action;
import com.vellabex.ads.util.PromotionTrackerHelper.Categroy;

/**
 * Cancel of the promote dialog: tracks the refusal, keeps the opt-out when ticked, and closes
 * PromoteActivity when that is the host.
 */
final class PromoteCancelListener implements DialogInterface.OnClickListener {
    private final SharedPreferences sharedPreferences;
    private final Context context;
    private final ShowInfo showInfo;

    PromoteCancelListener(SharedPreferences sharedPreferences, Context context, ShowInfo showInfo) {
        this.sharedPreferences = sharedPreferences;
        this.context = context;
        this.showInfo = showInfo;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        // The opt-out is saved only when the box is ticked. An unticked box leaves any earlier
        // saved value as it is.
        if (PromoteReminder.doNotAskCheckBox.isChecked()) {
            sharedPreferences.edit().putBoolean(PromoteReminder.NOT_SHOW_AGAIN, true).commit();
        }
        // Only showModel "0" counts as the dialog. Any other value, including null, is tracked as
        // the notification.
        Categroy categroy = "0".equals(showInfo.showModel) ? Categroy.Promote_Dialog : Categroy.Promote_Notity;
        PromotionTrackerHelper.trackEvent(categroy, Action.Clicked_Failed, PromoteShow.sCurrentAppName, 1);
        // Hosts that are not a PromoteActivity are left open.
        if (context instanceof PromoteActivity) {
            ((Activity) context).finish();
        }
    }
}
