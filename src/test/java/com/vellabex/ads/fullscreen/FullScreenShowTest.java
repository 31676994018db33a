/*
 * Drives FullScreenShow with a config handed over as the "config" extra. A first launch lacks the
 * image and starts its download, and a second launch finds the saved file and shows it. The main
 * looper is then advanced in virtual time to step the countdown. Last, the test checks the skip
 * button's placement, that clicking the image opens the market link and records click type 7 for
 * the package, and that skip finishes the activity.
 */
package com.vellabex.ads.fullscreen;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.Gravity;
import android.widget.FrameLayout;

import com.vellabex.ads.AdServerRule;
import com.vellabex.ads.util.FileHelper;
import com.vellabex.ads.util.PromoteHandler;

import java.nio.file.Files;
import java.nio.file.Paths;
import java.time.Duration;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class FullScreenShowTest {
    /**
     * CountDown 3 drives a three-second countdown; with SkipPosition 3 the test expects the skip
     * button at bottom right.
     */
    static final String CONFIG = "{\"ImageUrl\":\"http://dev.adconfig.example/images/full.png\",\"Title\":\"Big ad\","
            + "\"MarketUrl\":\"market://details?id=com.example.full\",\"PackageName\":\"com.example.full\","
            + "\"CountDown\":3,\"SkipPosition\":3}";

    @Rule
    public AdServerRule ads = new AdServerRule();

    /**
     * setup runs create, start and resume, so the views exist when the test reads them.
     */
    private FullScreenShow show() {
        return Robolectric.buildActivity(FullScreenShow.class,
                new Intent(RuntimeEnvironment.getApplication(), FullScreenShow.class).putExtra("config", CONFIG))
                .setup().get();
    }

    @Test
    public void showsTheAdCountsDownAndOpensOrSkipsIt() throws Exception {
        ads.file("images/full.png", Files.readAllBytes(Paths.get("src/main/res/drawable/icon.png")));
        FullScreenShow first = show();
        // full.png is not saved yet on the first launch, so no drawable is set and the fetch
        // begins.
        assertNull(first.imageView.getDrawable());
        for (int i = 0; i < 100 && !FileHelper.isFileExist("full.png"); i++) {
            Thread.sleep(50);
        }
        assertTrue("the image is fetched", FileHelper.isFileExist("full.png"));

        FullScreenShow screen = show();
        assertNotNull(screen.imageView.getDrawable());
        assertEquals("Big ad", screen.titleView.getText().toString());
        assertEquals(Gravity.BOTTOM | Gravity.RIGHT,
                ((FrameLayout.LayoutParams) screen.skipButton.getLayoutParams()).gravity);
        // In virtual time the count reads 3 - 1 = 2 after one second, and 0 after two more, when
        // the title switches to the completion text.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertEquals("2", screen.countdownView.getText().toString());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        assertEquals("0", screen.countdownView.getText().toString());
        assertEquals("Load Complete!", screen.titleView.getText().toString());

        screen.imageView.performClick();
        assertEquals("market://details?id=com.example.full", shadowOf(screen).getNextStartedActivity().getDataString());
        // Opening the ad stores type 7 against the promoted package in PromoteHandler.
        assertEquals(7, PromoteHandler.getTypeByPackageName("com.example.full"));
        screen.skipButton.performClick();
        assertTrue(screen.isFinishing());
    }
}
