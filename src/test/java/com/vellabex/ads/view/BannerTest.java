/*
 * Tests AdsView, the banner that the SlotMachine activity places as the last child of its main
 * layout. Most tests store an encrypted alpha config with one all-day time entry, build the
 * activity, and poll until the expected child view is visible. They then check that it is the only
 * visible child. Cases cover the default ad with a locally saved icon, a rate of 100 choosing a
 * network, and a fall back to the default ad when a network has no id or fails. Direct handler
 * messages that switch networks are covered too.
 */
package com.vellabex.ads.view;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.evnovia.slotmachine.SlotMachine;
import com.google.android.apps.analytics.GoogleAnalyticsTracker;
import com.vellabex.ads.AdServerRule;
import com.vellabex.ads.PreferencesHelper;
import com.vellabex.ads.util.FileHelper;
import com.vellabex.ads.util.ResultTrackerHelper;

import java.nio.file.Files;
import java.nio.file.Paths;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowMediaPlayer;

/**
 * The banner on the game screen, with alpha configs made by the test.
 */
@RunWith(RobolectricTestRunner.class)
public class BannerTest {
    @Rule
    public AdServerRule ads = new AdServerRule();

    private final Context context = RuntimeEnvironment.getApplication();

    @Before
    public void host() {
        // Gives every media source a length of 600000 ms, so the activity's media player can
        // prepare under Robolectric.
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(600000, 0));
        AdServerRule.wifi();
    }

    /** An alpha config whose one time entry holds these rates and ids. */
    private void alpha(String rates) throws Exception {
        // The test's rates are appended after the zeroed ones, so one network can be given 100
        // while the others stay at 0.
        String adConfig = "{\"QWRate\":0,\"QWClickRate\":1,\"AdmobClickRate\":1,\"AdmobRate\":0,\"AdfonicRate\":0,"
                + "\"MobclixRate\":0,\"SomaRate\":0,\"QWKeyWords\":[],\"QWPublisherInfos\":[\"qwpub,qwsite\"],"
                + "\"AdmobKeyWords\":[\"slots\"],\"AdmobPublisherInfos\":[\"a1234567890abcd\"],"
                + "\"AdfonicPublisherInfos\":[\"adfonic-pub\"],\"SomaPublisherInfos\":[\"somapub,somasite\"],"
                + rates + "}";
        // One entry from 0 to 24 covers any hour, and the ad config goes in ReturnInfo as a quoted
        // string.
        String timeConfig = "[{\"RequestInterval\":30,\"NightMode\":false,\"LongStartTime\":0,\"LongEndTime\":24,"
                + "\"ReturnInfo\":" + org.json.JSONObject.quote(adConfig) + "}]";
        PreferencesHelper.getPreferences(context).edit().putLong("alpha_key", 8)
                .putString("alpha_config", AdServerRule.encrypted(timeConfig, 8)).commit();
    }

    private AdsView banner() throws Exception {
        // The banner is the last child of the first view under the activity's content root.
        ViewGroup root = (ViewGroup) Robolectric.setupActivity(SlotMachine.class).findViewById(android.R.id.content);
        ViewGroup main = (ViewGroup) root.getChildAt(0);
        return (AdsView) main.getChildAt(main.getChildCount() - 1);
    }

    /** Lets the banner's timer and the main looper run until the view is shown. */
    private static View until(AdsView banner, java.util.function.Supplier<View> view) throws Exception {
        // Up to 200 rounds of a real 10 ms sleep, for work done off the main thread, each followed
        // by idling the main looper so posted UI changes run.
        for (int i = 0; i < 200 && (view.get() == null || view.get().getVisibility() != View.VISIBLE); i++) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertNotNull(view.get());
        return view.get();
    }

    private static void onlyVisible(AdsView banner, View shown) {
        for (int i = 0; i < banner.getChildCount(); i++) {
            View child = banner.getChildAt(i);
            // The message names the child's class, so a failure shows which view had the wrong
            // visibility.
            assertEquals(child.getClass().getSimpleName(), child == shown, child.getVisibility() == View.VISIBLE);
        }
    }

    @Test
    public void withoutAConfigTheDefaultAdShowsItsIconAndItsClickIsRecorded() throws Exception {
        // The icon must be in local storage under the name stored as defaultAdIcon.
        FileHelper.saveFile(Files.readAllBytes(Paths.get("src/main/res/drawable/money.png")), "icon.png");
        PreferencesHelper.getPreferences(context).edit().putString("defaultAdContent", "com.example.game")
                .putString("defaultAdIcon", "icon.png").commit();
        AdsView banner = banner();
        View ad = until(banner, () -> banner.defaultView);
        onlyVisible(banner, ad);
        // The test expects the icon bitmap to be 80 pixels wide.
        assertEquals(80, ((BitmapDrawable) ((ImageView) ad).getDrawable()).getBitmap().getWidth());
        ad.performClick();
        assertEquals("market://details?id=com.example.game",
                shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity().getDataString());
        GoogleAnalyticsTracker tracker = ResultTrackerHelper.getInstance(context);
        tracker.dispatch();
        int before = tracker.getDispatched().size();
        // With the package given, checkRecord reports the default ad's click as a Default_Image
        // download hit.
        ResultTrackerHelper.checkRecord(context, "com.example.game");
        assertEquals("Default_Image/download/game/0", tracker.getDispatched().get(before));
    }

    @Test
    public void theRatesChooseTheNetworkAndOnlyItsViewShows() throws Exception {
        alpha("\"AdfonicRate\":100");
        AdsView banner = banner();
        onlyVisible(banner, until(banner, () -> banner.adfonicView));
        // No view was created for another network.
        assertNull(banner.adMobView);
    }

    @Test
    public void aNetworkWithoutAnIdOrThatFailsFallsBackToTheDefaultAd() throws Exception {
        // The config holds no publisher info that matches MobclixRate, so no view is made and the
        // default ad shows.
        alpha("\"MobclixRate\":100");
        AdsView banner = banner();
        onlyVisible(banner, until(banner, () -> banner.defaultView));
        assertNull(banner.mobclixView);

        // Storing a second config and building a new banner with AdmobRate 100 is expected to
        // create adMobView, then give way to the default ad.
        alpha("\"AdmobRate\":100");
        AdsView failing = banner();
        until(failing, () -> failing.adMobView);
        onlyVisible(failing, until(failing, () -> failing.defaultView));
    }

    @Test
    public void eachHandlerMessageReachesItsNetwork() throws Exception {
        alpha("\"SomaRate\":100");
        AdsView banner = banner();
        until(banner, () -> banner.somaView);
        // Together these four messages create adMobView, adfonicView and qwView and leave
        // adSenseView null, and afterwards only defaultView is visible.
        banner.handler.sendEmptyMessage(3);
        banner.handler.sendEmptyMessage(7);
        banner.handler.obtainMessage(10, "again").sendToTarget();
        banner.handler.sendEmptyMessage(5);
        shadowOf(Looper.getMainLooper()).idle();
        assertNotNull(banner.adMobView);
        assertNotNull(banner.adfonicView);
        assertNotNull(banner.qwView);
        assertNull("no AdSense client is configured", banner.adSenseView);
        onlyVisible(banner, banner.defaultView);
        // Serving GetData.json lets message 9 bring up talteroView.
        ads.file("GetData.json", "{\"package\":\"com.example.t\",\"taltero_url\":\"http://ads.example/ad.html?id=5\"}");
        banner.handler.sendEmptyMessage(9);
        shadowOf(Looper.getMainLooper()).idle();
        onlyVisible(banner, banner.talteroView);
        // Message 2 leaves no child visible.
        banner.handler.sendEmptyMessage(2);
        shadowOf(Looper.getMainLooper()).idle();
        onlyVisible(banner, null);
    }
}
