/*
 * Checks what ServicesHelper.start sets going and how ResultTrackerHelper reports recorded clicks.
 * The first test stores encrypted full-screen, update and promotion configs, each beside its key.
 * It expects start to open FullScreenShow with the decrypted config and to show the update dialog
 * at once, but the promotion only after ten virtual seconds. The second test stores click records
 * through PromoteHandler.updateItem. It expects checkRecord to report an unexpired record to the
 * tracker once and never to report an expired one.
 */
package com.vellabex.ads.util;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;

import com.google.android.apps.analytics.GoogleAnalyticsTracker;
import com.vellabex.ads.AdServerRule;
import com.vellabex.ads.PreferencesHelper;
import com.vellabex.ads.fullscreen.FullScreenShow;

import java.time.Duration;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

/**
 * What ServicesHelper.start sets going when the game starts.
 */
@RunWith(RobolectricTestRunner.class)
public class StartupAdsTest {
    @Rule
    public AdServerRule ads = new AdServerRule();

    private final Context context = RuntimeEnvironment.getApplication();

    private static String title(AlertDialog dialog) {
        return shadowOf(dialog).getTitle().toString();
    }

    @Test
    public void startShowsTheFullScreenAdTheUpdateAndLaterThePromotion() {
        // The full-screen key and config live in the default preferences, while update and
        // promotion use their own named files.
        PreferencesHelper.getPreferences(context).edit().putLong("full_key", 9)
                .putString("full_config", AdServerRule.encrypted("{\"Title\":\"Big ad\"}", 9)).commit();
        PreferencesHelper.getPreferences(context, "update_service_config").edit().putLong("update_key", 5)
                .putString("update_config", AdServerRule.encrypted(
                        "[{\"UpdateToVersionCode\":2,\"ShowModel\":\"0\",\"Title\":\"New version\"}]", 5))
                .commit();
        PreferencesHelper.getPreferences(context, "promote_service_config").edit().putLong("promote_key", 6)
                .putString("promotion_config", AdServerRule.encrypted("[{\"Expired\":3600,"
                        + "\"PromotedPackageName\":\"com.example.other\",\"ShowModel\":\"0\",\"Title\":\"Try this\"}]", 6))
                .commit();
        Activity activity = Robolectric.setupActivity(Activity.class);

        ServicesHelper.start(activity);
        // Runs what start posted without advancing the clock, so the delayed promotion has not
        // shown yet.
        shadowOf(Looper.getMainLooper()).idle();

        Intent full = shadowOf(activity).getNextStartedActivity();
        assertEquals(FullScreenShow.class.getName(), full.getComponent().getClassName());
        assertEquals("{\"Title\":\"Big ad\"}", full.getStringExtra("config"));
        assertEquals("New version", title(ShadowAlertDialog.getLatestAlertDialog()));

        // Ten virtual seconds let the delayed promotion run, and its dialog becomes the latest.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(10));
        assertEquals("Try this", title(ShadowAlertDialog.getLatestAlertDialog()));
    }

    @Test
    public void aRecordedClickOnThisPackageIsReportedOnceAndAnExpiredOneNot() {
        GoogleAnalyticsTracker tracker = ResultTrackerHelper.getInstance(context);
        // Dispatching first clears any queued hits, so before marks where this test's hits begin.
        tracker.dispatch();
        int before = tracker.getDispatched().size();
        // Type 7, with an expiry a minute ahead, records a click for this app's own package.
        PromoteHandler.updateItem(context, context.getPackageName(), 7, System.currentTimeMillis() + 60000);
        ResultTrackerHelper.checkRecord(context);
        // Type 7 is expected to be reported as a FullScreen download hit.
        assertEquals("FullScreen/download/slotmachine/0", tracker.getDispatched().get(before));
        // Reporting sets the expiry to 0, so the second checkRecord adds nothing.
        assertEquals(0, PromoteHandler.getExpiredByPackageName(context.getPackageName()));
        ResultTrackerHelper.checkRecord(context);
        assertEquals(before + 1, tracker.getDispatched().size());

        // An expiry already past is not reported, but its type is still stored.
        PromoteHandler.updateItem(context, context.getPackageName(), 4, System.currentTimeMillis() - 1);
        ResultTrackerHelper.checkRecord(context);
        assertEquals(before + 1, tracker.getDispatched().size());
        assertEquals(4, PromoteHandler.getTypeByPackageName(context.getPackageName()));

        // checkRecord stops the tracker, so the two-argument getInstance starts it again before a
        // new page view can be dispatched.
        ResultTrackerHelper.getInstance(context, 20); // after checkRecord stopped the tracker
        ResultTrackerHelper.trackPageView("about");
        ResultTrackerHelper.disPatch();
        assertEquals("about", tracker.getDispatched().get(before + 1));
    }
}
