/*
 * Exercises ServicesHelper.startAbout and the AboutShow screen it opens, with the about config
 * stored encrypted in preferences beside its key. One test saves one ad image locally and serves
 * the other through the ad server rule. It then checks that startAbout fetches the missing image
 * and that AboutShow lists only the ad whose image was present. It also checks that a click opens
 * that ad's market link and that the config's ID and VersionCode are copied into two preference
 * files. The other test expects text that isn't JSON, or an empty ad list, to start nothing.
 */
package com.vellabex.ads.aboutads;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.widget.Gallery;

import com.vellabex.ads.AdServerRule;
import com.vellabex.ads.PreferencesHelper;
import com.vellabex.ads.util.FileHelper;
import com.vellabex.ads.util.ServicesHelper;

import java.lang.reflect.Field;
import java.nio.file.Files;
import java.nio.file.Paths;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class AboutAdsTest {
    @Rule
    public AdServerRule ads = new AdServerRule();

    /**
     * Stores the config encrypted with key 3 next to that key, where startAbout reads both; commit
     * writes at once, so the following call sees it.
     */
    private Activity store(String aboutConfig) {
        Activity activity = Robolectric.setupActivity(Activity.class);
        PreferencesHelper.getPreferences(activity).edit().putLong("about_key", 3)
                .putString("about_config", AdServerRule.encrypted(aboutConfig, 3)).commit();
        return activity;
    }

    @Test
    public void startAboutShowsTheAdsWhoseImagesAreHereAndFetchesTheOthers() throws Exception {
        byte[] png = Files.readAllBytes(Paths.get("src/main/res/drawable/icon.png"));
        FileHelper.saveFile(png, "a.png");
        ads.file("images/b.png", png);
        String list = "[{\"ImageUrl\":\"http://dev.adconfig.example/images/a.png\",\"Title\":\"Game A\","
                + "\"Content\":\"Play A\",\"MarketUrl\":\"market://details?id=a\"},"
                + "{\"ImageUrl\":\"http://dev.adconfig.example/images/b.png\",\"Title\":\"Game B\"}]";
        // AboutAds is itself a JSON string inside the config, hence the quote; ad b has no Content
        // or MarketUrl.
        Activity activity = store("{\"ID\":4,\"VersionCode\":2,\"AboutAds\":" + org.json.JSONObject.quote(list) + "}");

        ServicesHelper.startAbout(activity);
        Intent intent = shadowOf(activity).getNextStartedActivity();
        // The image fetch does not finish on the test thread, so this polls up to 100 times 50 ms,
        // about five seconds, for b.png.
        for (int i = 0; i < 100 && !FileHelper.isFileExist("b.png"); i++) {
            Thread.sleep(50);
        }
        assertTrue("the missing image is fetched", FileHelper.isFileExist("b.png"));

        AboutShow show = Robolectric.buildActivity(AboutShow.class, intent).setup().get();
        // Idling the main looper runs the work AboutShow posted, so its list and text views are
        // filled before the asserts.
        shadowOf(Looper.getMainLooper()).idle();
        // The test expects only ad A, whose image was saved before startAbout ran.
        assertEquals(1, show.showInfos.size());
        assertEquals("Game A", show.titleView.getText().toString());
        assertEquals("Play A", show.infoView.getText().toString());
        // gallery is private, so reflection reads it in order to click its first item.
        Field field = AboutShow.class.getDeclaredField("gallery");
        field.setAccessible(true);
        Gallery gallery = (Gallery) field.get(show);
        gallery.performItemClick(gallery.getChildAt(0), 0, 0);
        assertEquals("market://details?id=a", shadowOf(show).getNextStartedActivity().getDataString());
        // Both the update and the promote preference files get the config's ID as aid and its
        // VersionCode as aV.
        for (String name : new String[] { "update_service_config", "promote_service_config" }) {
            assertEquals(4, show.getSharedPreferences(name, Context.MODE_PRIVATE).getInt("aid", 0));
            assertEquals(2, show.getSharedPreferences(name, Context.MODE_PRIVATE).getInt("aV", 0));
        }
    }

    @Test
    public void anEmptyOrUnparsableConfigOpensNothing() {
        Activity activity = store("not json");
        ServicesHelper.startAbout(activity);
        assertNull(shadowOf(activity).getNextStartedActivity());
        activity = store("{\"ID\":4,\"AboutAds\":\"[]\"}");
        ServicesHelper.startAbout(activity);
        assertNull(shadowOf(activity).getNextStartedActivity());
    }
}
