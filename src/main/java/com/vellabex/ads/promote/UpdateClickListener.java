/*
 * Handles the Update button of the forced-update dialog that forceDialog builds. It opens the
 * download URL with a view intent started from the host activity, or a market search when the URL
 * is null or empty. The show model picks both the tracking category and the item code given to
 * PromoteHandler, along with a renewal time five minutes ahead. An exception while launching or
 * recording is tracked as a failed click, and the process is killed afterwards either way.
 */
package com.vellabex.ads.promote;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Process;
import android.util.Log;

import com.vellabex.ads.util.PromoteHandler;
import com.vellabex.ads.util.PromotionTrackerHelper;
import com.vellabex.ads.util.PromotionTrackerHelper.Action;
import com.vellabex.ads.util.PromotionTrackerHelper.Categroy;
import com.vellabex.ads.util.StringUtil;

final class UpdateClickListener implements DialogInterface.OnClickListener {
    private final ShowInfo info;
    private final Context context;

    UpdateClickListener(ShowInfo info, Context context) {
        this.info = info;
        this.context = context;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        Log.i(UpdateReminder.TAG, "update");
        Uri uri = null;
        if (!StringUtil.isNullOrEmpty(info.downloadUrl)) {
            uri = Uri.parse(info.downloadUrl);
        } else {
            uri = Uri.parse("market://search?q=pname:com.AdsSDK");
        }
        try {
            // The context must be an Activity for the cast below; a failed cast, or a URI no
            // installed app can open, lands in the catch.
            Intent sendIntent = new Intent(Intent.ACTION_VIEW, uri);
            ((Activity) context).startActivity(sendIntent);
            // The renewal time is now plus 300000 ms; for example, a click at 1,000,000 ms stores
            // 1,300,000.
            long curretTimeMillis = System.currentTimeMillis();
            //Add 5 minutes
            long renewalTime = curretTimeMillis + 5 * 60 * 1000;
            // Model "0" passes item code 4, and any other model passes 5.
            if (info.showModel.equals("0")) {
                PromotionTrackerHelper.trackEvent(Categroy.Update_Dialog, Action.Clicked_Successful, UpdateShow.sCurrentAppName,
                        0);
                PromoteHandler.updateItem(context, info.promotePackageName, 4, renewalTime);
            } else {
                PromotionTrackerHelper.trackEvent(Categroy.Update_Notiy_Dialog, Action.Clicked_Successful, UpdateShow.sCurrentAppName,
                        0);
                PromoteHandler.updateItem(context, info.promotePackageName, 5, renewalTime);
            }
        } catch (Exception e) {
            e.printStackTrace();
            if (info.showModel.equals("0")) {
                PromotionTrackerHelper.trackEvent(Categroy.Update_Dialog, Action.Clicked_Failed, UpdateShow.sCurrentAppName,
                        1);
            } else {
                PromotionTrackerHelper.trackEvent(Categroy.Update_Notiy_Dialog, Action.Clicked_Failed, UpdateShow.sCurrentAppName,
                        1);
            }
        }

        Process.killProcess(Process.myPid());
    }
}
