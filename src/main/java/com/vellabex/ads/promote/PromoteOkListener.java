/*
 * Handles the OK button of the promote dialog. It reads the shared do-not-ask box, opens the
 * download URI or the default promote link, sends a success or failure event, and records the
 * click in PromoteHandler.
 */
package com.vellabex.ads.promote;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;

import com.vellabex.ads.util.PromoteHandler;
import com.vellabex.ads.util.PromotionTrackerHelper;
import com.vellabex.ads.util.PromotionTrackerHelper.Action;
import com.vellabex.ads.util.PromotionTrackerHelper.Categroy;
import com.vellabex.ads.util.StringUtil;

/**
 * OK of the promote dialog: opens the download link and records the click.
 */
final class PromoteOkListener implements DialogInterface.OnClickListener {
    private final SharedPreferences sharedPreferences;
    private final ShowInfo showInfo;
    private final Context context;

    PromoteOkListener(SharedPreferences sharedPreferences, ShowInfo showInfo, Context context) {
        this.sharedPreferences = sharedPreferences;
        this.showInfo = showInfo;
        this.context = context;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        // The opt-out is saved before the link is opened, so it is kept even if opening fails.
        if (PromoteReminder.doNotAskCheckBox.isChecked()) {
            sharedPreferences.edit().putBoolean(PromoteReminder.NOT_SHOW_AGAIN, true).commit();
        }
        Categroy categroy = "0".equals(showInfo.showModel) ? Categroy.Promote_Dialog : Categroy.Promote_Notity;
        try {
            // A null or empty download URL falls back to the default promote link.
            Uri uri = Uri.parse(StringUtil.isNullOrEmpty(showInfo.downloadUrl)
                    ? ConstHelper.DefaultPromoteShowField.DOWNLOADURL : showInfo.downloadUrl);
            Intent intent = new Intent(Intent.ACTION_VIEW, uri);
            // NEW_TASK is needed because the context may not be an Activity.
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(intent);
            // The success event is sent only after startActivity returns without throwing.
            PromotionTrackerHelper.trackEvent(categroy, Action.Clicked_Successful, PromoteShow.sCurrentAppName, 0);
            // Records type 2 from the dialog or 3 from the notification, expiring 300 000 ms (five
            // minutes) after now.
            PromoteHandler.updateItem(context, showInfo.promotePackageName, "0".equals(showInfo.showModel) ? 2 : 3,
                    System.currentTimeMillis() + 5 * 60 * 1000);
        } catch (Exception e) {
            // Reached when no app can handle the URI or any earlier step in the try throws.
            PromotionTrackerHelper.trackEvent(categroy, Action.Clicked_Failed, PromoteShow.sCurrentAppName, 1);
        }
    }
}
