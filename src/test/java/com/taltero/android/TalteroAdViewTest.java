/*
 * Tests TalteroAdView against the ad server run by AdServerRule, which answers from files each
 * test writes into its folder. Before each test the device is set on Wi-Fi with the phone-state
 * permission, and a listener records only the display-failed, request-failed and install events.
 * showAd starts a request and then polls until an event arrives or the web view has loaded a URL,
 * so each assert sees the outcome of that single request.
 */
package com.taltero.android;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.pm.PackageInfo;

import com.vellabex.ads.AdServerRule;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class TalteroAdViewTest {
    @Rule
    public AdServerRule ads = new AdServerRule();

    private final Context context = RuntimeEnvironment.getApplication();
    /**
     * Listener callbacks write to this list while the polling loop reads it; a copy-on-write list
     * lets the two do so on different threads without locking.
     */
    private final List<String> events = new CopyOnWriteArrayList<>();
    private TalteroAdView view;

    @Before
    public void view() {
        AdServerRule.wifi();
        view = new TalteroAdView(context);
        view.setAdViewListener(new TalteroAdViewListener() {
            public void onAdRequest() {}
            public void onAdDisplaySuccessful() {}
            public void onAdDisplayFailed() { events.add("displayFailed"); }
            public void onAdRequestSuccessful() {}
            public void onAdRequestFailed() { events.add("requestFailed"); }
            public void onAdClick(String packageName) {}
            public void onAppInstall() { events.add("installed"); }
        });
    }

    private void showAd() throws Exception {
        view.showAd();
        // Waits at most 200 x 10 ms, that is 2 s of real time, by sleeping rather than running the
        // looper, and stops at the first event or loaded URL.
        for (int i = 0; i < 200 && events.isEmpty() && shadowOf(view.webView).getLastLoadedUrl() == null; i++) {
            Thread.sleep(10);
        }
    }

    @Test
    public void loadsTheAdvertisedUrlWithTheDeviceAndAppParameters() throws Exception {
        // The served GetData.json names an app package and an ad URL that already has a query
        // string.
        ads.file("GetData.json", "{\"package\":\"com.example.t\",\"taltero_url\":\"http://ads.example/ad.html?id=5\"}");
        showAd();
        // The view loads the served URL with the device id and the app parameters appended after
        // &.
        assertEquals("http://ads.example/ad.html?id=5&did=" + Taltero.getInstance().getDeviceId()
                + "&pn=com.evnovia.slotmachine&vc=1&adv=2.0&adt=T3", shadowOf(view.webView).getLastLoadedUrl());
        assertEquals("wifi", Taltero.getInstance().getConnectionType());
        assertTrue(events.isEmpty());
    }

    @Test
    public void anInstalledAppIsReportedAndAFailedRequestToo() throws Exception {
        PackageInfo info = new PackageInfo();
        info.packageName = "com.example.t";
        // With the advertised package installed, the view reports it as installed and loads no
        // URL.
        shadowOf(context.getPackageManager()).installPackage(info);
        ads.file("GetData.json", "{\"package\":\"com.example.t\",\"taltero_url\":\"http://ads.example/ad.html?id=5\"}");
        showAd();
        assertEquals("[installed]", events.toString());
        assertNull(shadowOf(view.webView).getLastLoadedUrl());

        events.clear();
        // Deleting the served file makes the next request fail, which is reported as requestFailed
        // alone, since events was cleared just before.
        ads.folder.getRoot().toPath().resolve("GetData.json").toFile().delete();
        showAd();
        assertEquals("[requestFailed]", events.toString());
    }
}
