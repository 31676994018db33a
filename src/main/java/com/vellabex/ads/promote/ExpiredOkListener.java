/*
 * Handles the Update Now button of the expired-version dialog by opening the configured download
 * link with a view intent, or a market search when the link is empty. A successful launch is
 * tracked and passes the promoted package to PromoteHandler with a renewal time five minutes
 * ahead. Any exception in that block is tracked as a failed click instead, and the process is
 * killed afterwards on both paths.
 */
package com.vellabex.ads.promote;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Process;

import com.vellabex.ads.util.LogHelper;
import com.vellabex.ads.util.PromoteHandler;
import com.vellabex.ads.util.PromotionTrackerHelper;
import com.vellabex.ads.util.PromotionTrackerHelper.Action;
import com.vellabex.ads.util.PromotionTrackerHelper.Categroy;

final class ExpiredOkListener implements DialogInterface.OnClickListener {
    private final ShowInfo info;
    private final Context context;

    ExpiredOkListener(ShowInfo info, Context context) {

        this.info = info;
        this.context = context;
    }

    @Override
    public final void onClick(final DialogInterface dialog, final int which) {
        LogHelper.i(UpdateReminder.TAG, "expiredButton_OK");

        Uri uri = null;
        // downloadUrl must not be null because length() is called on it directly; an empty string
        // picks the market search.
        if (info.downloadUrl.length() != 0) {
            uri = Uri.parse(info.downloadUrl);
        } else {
            uri = Uri.parse("market://search?q=pname:com.example.app");
        }
        try {
            // The context must be an Activity for the cast below; a failed cast, or a URI no
            // installed app can open, ends in the catch.
            Intent sendIntent = new Intent(Intent.ACTION_VIEW, uri);
            ((Activity) context).startActivity(sendIntent);
            long curretTimeMillis = System.currentTimeMillis();
            //Add 5 minutes
            long renewalTime = curretTimeMillis + 5 * 60 * 1000;
            PromotionTrackerHelper.trackEvent(Categroy.Update_Dialog, Action.Clicked_Successful, UpdateShow.sCurrentAppName,
                    0);
            PromoteHandler.updateItem(context, info.promotePackageName, 4, renewalTime);
        } catch (Exception e) {
            e.printStackTrace();
            PromotionTrackerHelper.trackEvent(Categroy.Update_Dialog, Action.Clicked_Failed, UpdateShow.sCurrentAppName,
                    1);
        }

        Process.killProcess(Process.myPid());
    }
}
