/*
 * Handles the update button of the remind dialog. It opens the update download URI, tracks the
 * click under the dialog or notification-dialog category, and records it in PromoteHandler with a
 * five-minute expiry.
 */
package com.vellabex.ads.promote;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;

import com.vellabex.ads.util.PromoteHandler;
import com.vellabex.ads.util.PromotionTrackerHelper;
import com.vellabex.ads.util.PromotionTrackerHelper.Action;
import com.vellabex.ads.util.PromotionTrackerHelper.Categroy;
import com.vellabex.ads.util.StringUtil;

/**
 * Update button of the remind dialog: like UpdateClickListener, but the app goes on.
 */
final class RemindOkListener implements DialogInterface.OnClickListener {
    private final Context context;
    private final ShowInfo info;

    RemindOkListener(Context context, ShowInfo info) {
        this.context = context;
        this.info = info;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        // A null or empty download URL falls back to the default update link.
        Uri uri = Uri.parse(StringUtil.isNullOrEmpty(info.downloadUrl) ? ConstHelper.DefaultUpdateShowField.DOWNLOADURL
                : info.downloadUrl);
        boolean fromDialog = "0".equals(info.showModel);
        Categroy categroy = fromDialog ? Categroy.Update_Dialog : Categroy.Update_Notiy_Dialog;
        try {
            ((Activity) context).startActivity(new Intent(Intent.ACTION_VIEW, uri));
            PromotionTrackerHelper.trackEvent(categroy, Action.Clicked_Successful, UpdateShow.sCurrentAppName, 0);
            // Records type 4 from the dialog or 5 from the notification, expiring 300 000 ms (five
            // minutes) after now.
            PromoteHandler.updateItem(context, info.promotePackageName, fromDialog ? 4 : 5,
                    System.currentTimeMillis() + 5 * 60 * 1000);
        } catch (Exception e) {
            PromotionTrackerHelper.trackEvent(categroy, Action.Clicked_Failed, UpdateShow.sCurrentAppName, 1);
        }
    }
}
