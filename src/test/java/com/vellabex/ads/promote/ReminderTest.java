/*
 * Covers the update and promotion reminders through PromoteHelper.checkUpdate and checkPromote.
 * Each is fed a one-entry config array, encrypted, together with its key. The assertions read the
 * latest AlertDialog, the activities it starts, posted notifications and whether the process was
 * killed. They also read the update_service_config and promote_service_config files, which keep
 * deadlines, counts and the do-not-ask flag between calls. Tests that need repeats call the
 * helpers again in order and depend on the state the earlier call left.
 */
package com.vellabex.ads.promote;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.os.Looper;
import android.os.Process;

import java.io.File;

import com.vellabex.ads.AdServerRule;
import com.vellabex.ads.util.PromoteHandler;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowProcess;

/**
 * Update and promotion reminders, reached as MessageHandler reaches them: through PromoteHelper.
 */
@RunWith(RobolectricTestRunner.class)
public class ReminderTest {
    /**
     * Hosts the dialogs and started activities; a fresh one is made before each test.
     */
    private Activity activity;

    @Before
    public void host() {
        activity = Robolectric.setupActivity(Activity.class);
    }

    /**
     * Wraps the entry in an array and encrypts it with key 11, then passes that same key so
     * checkUpdate can decrypt it.
     */
    private void update(String config) {
        new PromoteHelper().checkUpdate(AdServerRule.encrypted("[" + config + "]", 11), 11, activity);
    }

    private void promote(String config) {
        new PromoteHelper().checkPromote(AdServerRule.encrypted("[" + config + "]", 12), 12, activity);
    }

    /**
     * This is the latest dialog built anywhere, so if a call shows none it is still the earlier
     * one.
     */
    private static AlertDialog dialog() {
        return ShadowAlertDialog.getLatestAlertDialog();
    }

    /**
     * Idling after the click runs whatever the button's listener posted to the main looper.
     */
    private static void click(AlertDialog dialog, int button) {
        dialog.getButton(button).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * Null when no dialog exists or the latest one is no longer showing, so a test can assert that
     * nothing new appeared.
     */
    private static String title() {
        AlertDialog dialog = dialog();
        return dialog == null || !dialog.isShowing() ? null : shadowOf(dialog).getTitle().toString();
    }

    private SharedPreferences prefs(String name) {
        return activity.getSharedPreferences(name, Context.MODE_PRIVATE);
    }

    /**
     * Registers a package with Robolectric's package manager, so installed-app checks find it.
     */
    private static void installed(String packageName) {
        PackageInfo info = new PackageInfo();
        info.packageName = packageName;
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).installPackage(info);
    }

    /**
     * Fails unless exactly one notification was posted.
     */
    private Notification onlyNotification() {
        NotificationManager manager = (NotificationManager) activity.getSystemService(Context.NOTIFICATION_SERVICE);
        assertEquals(1, shadowOf(manager).getAllNotifications().size());
        return shadowOf(manager).getAllNotifications().get(0);
    }

    @Test
    public void remindDialogOpensTheDownloadAndTheTickedBoxStopsItForGood() {
        // anInstalledVersionAtTheTargetShowsNothing shows that target 1 is already installed, so
        // target 2 brings up the remind dialog.
        update("{\"UpdateToVersionCode\":2,\"Title\":\"New version\",\"DownloadUrl\":\"market://details?id=new\"}");
        assertEquals("New version", title());
        click(dialog(), DialogInterface.BUTTON_POSITIVE);
        assertEquals("market://details?id=new", shadowOf(activity).getNextStartedActivity().getDataString());
        // A positive answer to an update that isn't forced leaves the process alive.
        assertFalse(ShadowProcess.wasKilled(Process.myPid()));

        update("{\"UpdateToVersionCode\":2,\"Title\":\"Again\"}");
        // checkBox is a static field of UpdateReminder; it is ticked here as a user would tick it
        // before cancelling.
        UpdateReminder.checkBox.setChecked(true);
        click(dialog(), DialogInterface.BUTTON_NEGATIVE);
        update("{\"UpdateToVersionCode\":2,\"Title\":\"Once more\"}");
        // No new dialog was built, so the latest is still "Again": the ticked box suppresses later
        // reminders.
        assertEquals("Again", shadowOf(dialog()).getTitle().toString());
    }

    @Test
    public void anInstalledVersionAtTheTargetShowsNothing() {
        update("{\"UpdateToVersionCode\":1,\"Title\":\"New version\"}");
        assertNull(title());
    }

    @Test
    public void updateNotificationOpensUpdateActivityWithTheRemindDialog() {
        // ShowModel "1" sends the reminder as a notification instead of a dialog.
        update("{\"UpdateToVersionCode\":2,\"ShowModel\":\"1\",\"NotificationTitle\":\"Update ready\","
                + "\"NotificationText\":\"Tap\"}");
        Notification notification = onlyNotification();
        assertEquals("Update ready", notification.extras.getString(Notification.EXTRA_TITLE));
        // The notification's PendingIntent is unwrapped to its saved intent, then launched by hand
        // to check that UpdateActivity shows the dialog with the notification title.
        Intent intent = shadowOf(notification.contentIntent).getSavedIntent();
        assertEquals(UpdateActivity.class.getName(), intent.getComponent().getClassName());
        Robolectric.buildActivity(UpdateActivity.class, intent).setup();
        assertEquals("Update ready", title());
    }

    @Test
    public void forcedUpdateWithoutGraceEndsTheAppOnExit() {
        update("{\"UpdateToVersionCode\":2,\"ForceUpdate\":true,\"Title\":\"Must update\"}");
        assertEquals("Must update", title());
        // A forced update's dialog can't be dismissed, and cancelling it kills the process.
        assertFalse(shadowOf(dialog()).isCancelable());
        click(dialog(), DialogInterface.BUTTON_NEGATIVE);
        assertTrue(ShadowProcess.wasKilled(Process.myPid()));
    }

    @Test
    public void forcedUpdateRemindsUntilTheDeadlineThenShowsTheExpiredDialog() {
        // Expired 3600 grants an hour: the first call saves now plus 3600 seconds under "expired
        // time" and shows a cancelable reminder.
        String forced = "{\"UpdateToVersionCode\":2,\"ForceUpdate\":true,\"Expired\":3600,\"Title\":\"Soon\"}";
        update(forced);
        AlertDialog remind = dialog();
        assertTrue(shadowOf(remind).isCancelable());
        long deadline = prefs("update_service_config").getLong("expired time", 0);
        // The deadline is in seconds; 3500 rather than 3600 leaves slack for time passing during
        // the call.
        assertTrue(deadline > System.currentTimeMillis() / 1000 + 3500);
        // Moving the deadline back 3601 seconds puts it one second in the past, so the next call
        // shows the expired dialog, which can't be cancelled.
        prefs("update_service_config").edit().putLong("expired time", deadline - 3601).commit();
        update(forced);
        assertEquals("Application Update", title());
        assertFalse(shadowOf(dialog()).isCancelable());
    }

    @Test
    public void frequencyAllowsEveryTimeOncePerDayOrALimitedNumber() {
        // Going by the asserts, "1" allows one show and refuses the second, "2" allows up to
        // limitTimes, "0" allows every call and "9" none. UpdateReminder and PromoteReminder keep
        // separate counts.
        ShowInfo info = new ShowInfo();
        info.frequency = "1";
        assertTrue(UpdateReminder.checkFrequency(activity, info));
        assertFalse(UpdateReminder.checkFrequency(activity, info));
        assertTrue("its own count", PromoteReminder.checkFrequency(activity, info));
        info.frequency = "2";
        info.limitTimes = 2;
        assertTrue(PromoteReminder.checkFrequency(activity, info));
        assertTrue(PromoteReminder.checkFrequency(activity, info));
        // With limitTimes 2, the third call is refused.
        assertFalse(PromoteReminder.checkFrequency(activity, info));
        info.frequency = "0";
        assertTrue(UpdateReminder.checkFrequency(activity, info));
        info.frequency = "9";
        assertFalse(UpdateReminder.checkFrequency(activity, info));
    }

    @Test
    public void promoteDialogOpensTheDownloadAndRecordsTheClick() {
        promote("{\"Expired\":3600,\"PromotedPackageName\":\"com.example.other\",\"Title\":\"Try this\","
                + "\"DownloadUrl\":\"market://details?id=com.example.other\"}");
        assertEquals("Try this", title());
        click(dialog(), DialogInterface.BUTTON_POSITIVE);
        assertEquals("market://details?id=com.example.other",
                shadowOf(activity).getNextStartedActivity().getDataString());
        // The positive click stores type 2 for the promoted package.
        assertEquals(2, PromoteHandler.getTypeByPackageName("com.example.other"));
    }

    @Test
    public void promoteCancelWithTheBoxTickedStopsItForGood() {
        String config = "{\"Expired\":3600,\"PromotedPackageName\":\"com.example.other\",\"Title\":\"Try this\"}";
        promote(config);
        AlertDialog first = dialog();
        // doNotAskCheckBox is static; when it is ticked before cancelling, the Show flag is set in
        // promote_service_config.
        PromoteReminder.doNotAskCheckBox.setChecked(true);
        click(first, DialogInterface.BUTTON_NEGATIVE);
        assertTrue(prefs("promote_service_config").getBoolean("Show", false));
        promote(config);
        // assertSame proves that no second dialog was built.
        assertSame(first, dialog());
    }

    @Test
    public void promoteNotificationOpensPromoteActivityWithTheDialog() {
        promote("{\"Expired\":3600,\"PromotedPackageName\":\"com.example.other\",\"ShowModel\":\"1\","
                + "\"NotificationTitle\":\"New game\",\"NotificationText\":\"Tap\"}");
        Intent intent = shadowOf(onlyNotification().contentIntent).getSavedIntent();
        assertEquals(PromoteActivity.class.getName(), intent.getComponent().getClassName());
        PromoteActivity host = Robolectric.buildActivity(PromoteActivity.class, intent).setup().get();
        assertEquals("New game", title());
        click(dialog(), DialogInterface.BUTTON_NEGATIVE);
        // Cancelling the dialog also finishes the PromoteActivity that hosts it.
        assertTrue(host.isFinishing());
    }

    @Test
    public void noPromotionWhenExpiredInstalledOrARivalIsInstalled() {
        // Expired 0 leaves no time to show, so no dialog appears.
        promote("{\"Expired\":0,\"PromotedPackageName\":\"com.example.other\",\"Title\":\"Expired\"}");
        assertNull(title());
        // Clears whatever the expired entry stored, so the next case is judged on installation
        // alone.
        prefs("promote_service_config").edit().clear().commit();
        installed("com.example.other");
        promote("{\"Expired\":3600,\"PromotedPackageName\":\"com.example.other\",\"Title\":\"Installed\"}");
        assertNull(title());
        installed("com.example.rival");
        // SpecialPackages is a JSON string inside the entry, escaped once for Java and once for
        // JSON. An installed package from ExclodePackages blocks the promotion, while
        // InclodePackages must be installed for it to show.
        String special = "\"HasSpecialApp\":true,\"SpecialPackages\":\"{\\\"ExclodePackages\\\":[\\\"com.example.rival\\\"],"
                + "\\\"InclodePackages\\\":[\\\"com.example.other\\\"]}\"";
        promote("{\"Expired\":3600,\"PromotedPackageName\":\"com.example.third\",\"Title\":\"Rival\"," + special + "}");
        assertNull(title());
        String needed = "\"HasSpecialApp\":true,\"SpecialPackages\":\"{\\\"ExclodePackages\\\":[],"
                + "\\\"InclodePackages\\\":[\\\"com.example.other\\\"]}\"";
        // com.example.other is installed and no excluded package is, so "Partner" shows.
        promote("{\"Expired\":3600,\"PromotedPackageName\":\"com.example.third\",\"Title\":\"Partner\"," + needed + "}");
        assertEquals("Partner", title());
    }

    @Test
    public void absoluteExpiryCountsFromFebruary2010() {
        // With absoluteExpire set, expired counts seconds from a fixed base. A 10-year span is
        // expected to be past and a 100-year span still ahead.
        ShowInfo info = new ShowInfo();
        info.absoluteExpire = true;
        info.expired = 10L * 365 * 86400; // to early 2020
        assertTrue(PromoteReminder.isOutOfPromote(activity, info));
        info.expired = 100L * 365 * 86400;
        assertFalse(PromoteReminder.isOutOfPromote(activity, info));
    }

    @Test
    public void aShowWithinTheHourIsSeenInTheSharedFileWhichEachReadCloses() {
        // savePublicInfo records a show in a shared file, so isOtherAppPromote reports true.
        PromoteReminder.savePublicInfo();
        // Counts this process's open file descriptors in /proc/self/fd. After 100 reads the count
        // must grow by fewer than 50, so each read has to close its file.
        int open = new File("/proc/self/fd").list().length;
        for (int i = 0; i < 100; i++) {
            assertTrue(PromoteReminder.isOtherAppPromote());
        }
        assertTrue("files left open", new File("/proc/self/fd").list().length < open + 50);
    }
}
