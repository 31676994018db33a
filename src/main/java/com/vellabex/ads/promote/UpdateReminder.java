/*
 * Builds the update prompts: a frequency check, three dialog styles and a status-bar notification.
 * State lives in static fields and in the update_service_config preferences, where Show suppresses
 * the force and reminder dialogs and Showed and Times drive the frequency check. remindDialog
 * stores its checkbox in a static field that RemindCancelListener reads later, so that listener
 * sees the most recently built reminder. The Update buttons cast the context to Activity, so the
 * dialogs need an Activity context.
 */
package com.vellabex.ads.promote;

import android.app.AlertDialog;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager.NameNotFoundException;
import android.graphics.Color;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.vellabex.ads.util.LogHelper;
import com.vellabex.ads.util.PromotionTrackerHelper;
import com.vellabex.ads.util.PromotionTrackerHelper.Action;
import com.vellabex.ads.util.PromotionTrackerHelper.Categroy;
import com.vellabex.ads.util.StringUtil;

public class UpdateReminder {
    /**
     * Replaced by each remindDialog call and read by RemindCancelListener; null until remindDialog
     * has run once.
     */
    static CheckBox checkBox;
    public static LayoutInflater sInflater;
    /**
     * These views are rebuilt on every remindDialog call, and the static fields hold only the
     * latest dialog's views.
     */
    private static RelativeLayout checkBoxLayout;
    private static LinearLayout rootLayout;

    private static TextView contentText;
    private static TextView checkBoxText;
    public static final String TAG = "UpdateReminder";

    /**
     * Decides whether a non-forced prompt may show and records the showing in the same step, so
     * each true result counts as one display. Frequency "0" always passes, "1" passes once a day
     * and "2" passes up to limitTimes times in total. Any other value, or null, returns false.
     */
    public static boolean checkFrequency(Context context, ShowInfo info) {

        String frequencyType = info.frequency;

        boolean isShow = false;

        if ("0".equals(frequencyType)) {
            //Default every time show.
            isShow = true;
        } else if ("1".equals(frequencyType)) {
            // Only Show Once A Day
            // 86400 = 24 * 60 * 60
            SharedPreferences sp = context.getSharedPreferences("update_service_config", Context.MODE_PRIVATE);
            // Times here are in seconds, unlike the millisecond values in the click listeners.
            long currentTime = System.currentTimeMillis() / 1000;
            long showedTime = sp.getLong("Showed", 0);
            long result = currentTime - showedTime;
            // Showed holds the next allowed time, not the last shown one. For example, a showing
            // at 1000 s stores 87400, so checks up to 87400 fail and 87401 passes. The default 0
            // lets the first check pass.
            if (result > 0) {
                long nextDayTime = currentTime + 86400;
                sp.edit().putLong("Showed", nextDayTime).commit();
                isShow = true;
            } else {
                isShow = false;
            }
        } else if ("2".equals(frequencyType)) {
            SharedPreferences sp = context.getSharedPreferences("update_service_config", Context.MODE_PRIVATE);
            // Times persists across runs. With limitTimes 10, the checks that read 0 through 9
            // pass and store 1 through 10, and the next check fails.
            int showTimes = sp.getInt("Times", 0);
            LogHelper.i(TAG, "already show " + showTimes + "times");
            // Limit Times
            if (showTimes < info.limitTimes) {
                LogHelper.i(TAG, "show time before:" + showTimes);
                //after show plus 1
                sp.edit().putInt("Times", ++showTimes).commit();
                LogHelper.i(TAG, "show time after:" + sp.getInt("Times", 0));
                isShow = true;
            } else {
                isShow = false;
            }
        }

        return isShow;
    }

    /**
     * Shown once a forced update's grace period has passed. Its message is fixed rather than taken
     * from the config, it cannot be dismissed by back or an outside touch, and both buttons kill
     * the process.
     */
    public static void expiredDialog(final Context context, final ShowInfo info) {
        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        builder.setTitle("Application Update");
        builder.setMessage(Html
                .fromHtml("<font color=\"yellow\">This application is out of date.<br><br>Please press on the button below to be redirected to the market so you can download a new version.</font>"));
        // A missing icon is only logged and the dialog still shows without one; forceDialog and
        // remindDialog handle it the same way.
        try {
            builder.setIcon(context.getPackageManager().getApplicationIcon(
                    context.getPackageName()));
        } catch (NameNotFoundException e) {
            e.printStackTrace();
        }
        builder.setCancelable(false);
        builder.setPositiveButton("Update Now", new ExpiredOkListener(info,
                context));

        builder.setNegativeButton("Exit", new ExpiredCancelListener());

        AlertDialog dialog = builder.create();
        dialog.show();
    }

    /**
     * Blocking dialog for a forced update with no grace period, skipped entirely when Show is set.
     * The title, button labels and message fall back to fixed English text when the config leaves
     * them null or empty.
     */
    public static void forceDialog(final Context context, final ShowInfo info) {
        SharedPreferences sp = context.getSharedPreferences(
                "update_service_config", Context.MODE_PRIVATE);
        boolean isCheckNtReminder = sp.getBoolean("Show", false);
        // 如果可以提醒，才显示
        if (!isCheckNtReminder) {
            AlertDialog.Builder builder = new AlertDialog.Builder(context);
            if (!StringUtil.isNullOrEmpty(info.title)) {
                builder.setTitle(info.title);
            } else {
                builder.setTitle("Application Update");
            }

            String ok = null;
            String cancel = null;
            String content = null;
            if (!StringUtil.isNullOrEmpty(info.okText)) {
                ok = info.okText;
            } else {
                ok = "Update";
            }

            if (!StringUtil.isNullOrEmpty(info.cancelText)) {
                cancel = info.cancelText;
            } else {
                cancel = "Exit";
            }

            if (!StringUtil.isNullOrEmpty(info.content)) {
                content = info.content;
            } else {
                content = "You have to update this App,Do you want to update application? Or exit App!";
            }

            try {
                builder.setIcon(context.getPackageManager().getApplicationIcon(
                        context.getPackageName()));
            } catch (NameNotFoundException e) {
                e.printStackTrace();
            }
            builder.setMessage(content);

            // The dialog is not cancelable, so the user must choose a button; UpdateCancelListener
            // kills the process, so declining closes the app.
            builder.setCancelable(false);
            builder.setPositiveButton(ok, new UpdateClickListener(info, context));

            builder.setNegativeButton(cancel, new UpdateCancelListener(context, info));

            AlertDialog dialog = builder.create();
            dialog.show();
        }

    }

    /**
     * Returns the last dot-separated part of the package name; for example, com.example.app gives
     * app. It returns null for a null or empty name, and the whole name when split finds no parts,
     * as for a name made only of dots.
     */
    public static String getCurrentAppName(Context context) {
        String currentAppName = null;
        String currentPackageName = context.getPackageName();
        if (!StringUtil.isNullOrEmpty(currentPackageName)) {
            String[] names = currentPackageName.split("\\.");
            if (names.length > 0) {
                currentAppName = names[names.length - 1];
            } else {
                currentAppName = currentPackageName;
            }
        }

        return currentAppName;
    }

    /**
     * Dismissible reminder with the update text and an optional do-not-ask-again checkbox, skipped
     * when Show is set. Its content view is built in code, so the text colors and sizes set below
     * are fixed rather than taken from the theme.
     */
    public static void remindDialog(final Context context, final ShowInfo info) {

        SharedPreferences sp = context.getSharedPreferences("update_service_config", Context.MODE_PRIVATE);
        boolean isCheckNtReminder = sp.getBoolean("Show", false);
        // 如果可以提醒，才显示
        if (!isCheckNtReminder) {
            AlertDialog.Builder builder = new AlertDialog.Builder(context);
            if (!StringUtil.isNullOrEmpty(info.title)) {
                builder.setTitle(info.title);
            } else {
                builder.setTitle("Application Update");
            }

            // A vertical layout holds the message above a row with the label on the left and the
            // checkbox on the right, each 15 px in from its edge.
            rootLayout = new LinearLayout(context);
            rootLayout.setOrientation(LinearLayout.VERTICAL);
            checkBoxLayout = new RelativeLayout(context);
            rootLayout.setPadding(5, 5, 5, 5);
            LinearLayout.LayoutParams fillp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.FILL_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
            RelativeLayout.LayoutParams checkBoxParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
            checkBoxParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT, RelativeLayout.TRUE);
            checkBoxParams.rightMargin = 15;
            RelativeLayout.LayoutParams checkBoxLabParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
            checkBoxLabParams.addRule(RelativeLayout.ALIGN_PARENT_LEFT, RelativeLayout.TRUE);
            checkBoxLabParams.leftMargin = 15;
            contentText = new TextView(context);
            contentText.setTextSize(20);
            contentText.setTextColor(Color.WHITE);
            checkBoxText = new TextView(context);
            checkBoxText.setPadding(0, 10, 0, 0);
            checkBoxText.setTextColor(Color.WHITE);
            checkBoxText.setTextSize(17);
            checkBoxLayout.addView(checkBoxText, checkBoxLabParams);
            // The static field is set here so RemindCancelListener can read this dialog's
            // checkbox.
            checkBox = new CheckBox(context);
            checkBoxLayout.addView(checkBox, checkBoxParams);
            rootLayout.addView(contentText, fillp);
            rootLayout.addView(checkBoxLayout, fillp);
            builder.setView(rootLayout);

            String ok = null;
            String cancel = null;
            if (!StringUtil.isNullOrEmpty(info.content)) {
                contentText.setText(info.content);
            } else {
                contentText.setText("You have to update this App,Do you want to update application? Or exit App!");
            }
            checkBoxText.setText("Do not ask me again!");

            // A hidden checkbox stays unchecked, so the cancel button then never stores Show.
            if (!info.isShowCheckBox)
                checkBoxLayout.setVisibility(View.GONE);
            if (!StringUtil.isNullOrEmpty(info.okText)) {
                ok = info.okText;
            } else {
                ok = "Update";
            }

            if (!StringUtil.isNullOrEmpty(info.cancelText)) {
                cancel = info.cancelText;
            } else {
                cancel = "Exit";
            }

            try {
                builder.setIcon(context.getPackageManager().getApplicationIcon(context.getPackageName()));
            } catch (NameNotFoundException e) {
                e.printStackTrace();
            }
            // Unlike the forced dialogs, this one can be dismissed by back or an outside touch,
            // and then neither button handler runs.
            builder.setCancelable(true);
            builder.setPositiveButton(ok, new RemindOkListener(context, info));
            builder.setNegativeButton(cancel, new RemindCancelListener(context, info));
            AlertDialog dialog = builder.create();
            dialog.show();
        }
    }

    /**
     * Posts a notification whose tap opens UpdateActivity with the ShowInfo as the config extra.
     * title and content must not be null, since length() is called on them; empty values fall back
     * to fixed text.
     */
    public static void showNotification(final Context context, final ShowInfo info) {
        Intent intent = new Intent(context, UpdateActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_WHEN_TASK_RESET);
        intent.putExtra("config", info);
        NotificationManager notiManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);

        String notiTitle = null;
        String notiText = null;
        if (info.title.length() != 0) {
            notiTitle = info.title;
        } else {
            notiTitle = "Application Update";
        }
        if (info.content.length() != 0) {
            notiText = info.content;
        } else {
            notiText = "You have to update this App,Do you want to update application? Or exit App!";
        }

        Notification.Builder builder = new Notification.Builder(context).setSmallIcon(android.R.drawable.ic_dialog_email)
                .setTicker(notiTitle).setWhen(System.currentTimeMillis());
        // Using the builder's hash as the request code gives each posting its own PendingIntent
        // slot.
        PendingIntent contentIntent = PendingIntent.getActivity(context, builder.hashCode(), intent, PendingIntent.FLAG_CANCEL_CURRENT
                | PendingIntent.FLAG_IMMUTABLE);

        Notification noti = builder.setContentTitle(notiTitle).setContentText(notiText).setContentIntent(contentIntent).build();
        // Plain assignment replaces any flags build() set and leaves only auto-cancel, so tapping
        // the notification removes it.
        noti.flags = Notification.FLAG_AUTO_CANCEL;
        try {
            // The id is the title's hash, so a later notification with the same title replaces
            // this one; an exception from notify is tracked as a failed display.
            notiManager.notify(notiTitle.hashCode(), noti);
            PromotionTrackerHelper.trackEvent(Categroy.Update_Notiy, Action.Display_Successful, UpdateShow.sCurrentAppName,
                    0);
        } catch (Exception e) {
            PromotionTrackerHelper.trackEvent(Categroy.Update_Notiy, Action.Display_Failed, UpdateShow.sCurrentAppName,
                    1);
        }
    }
}
