/*
 * Starts SlotMachine once under Robolectric and asserts the start values of its four number
 * fields. It prints those values together with each wheel's symbol count and bitmap size, so a
 * single run shows the first screen as text.
 */
package com.evnovia.slotmachine;

import static org.junit.Assert.assertEquals;

import android.graphics.Bitmap;
import android.widget.TextView;

import java.lang.reflect.Field;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowMediaPlayer;

import Study.CustomView.Wheel;

/**
 * Starts the game as the launcher does and prints its first screen; README's start command.
 */
@RunWith(RobolectricTestRunner.class)
public class SlotMachineStartTest {

    /** A device plays any sound; Robolectric's MediaPlayer only the sources it is told about. */
    @Before
    public void sounds() {
        // The clips get a 600000 ms duration and no preparation delay.
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(600000, 0));
    }

    /**
     * Reads a view's current text as a string; the id must belong to a TextView.
     */
    static String text(SlotMachine game, int id) {
        return ((TextView) game.findViewById(id)).getText().toString();
    }

    @Test
    public void startsWithTheFirstScreen() throws Exception {
        SlotMachine game = Robolectric.setupActivity(SlotMachine.class);
        System.out.println("SlotMachine: credits " + text(game, R.id.credits) + ", bet " + text(game, R.id.coins)
                + ", winnings " + text(game, R.id.winner_paid) + ", highest winnings "
                + text(game, R.id.highest_winnings));
        assertEquals("20", text(game, R.id.credits));
        assertEquals("1", text(game, R.id.coins));
        assertEquals("0", text(game, R.id.winner_paid));
        assertEquals("20", text(game, R.id.highest_winnings));
        // Each wheel keeps its symbols in a private bitmaps list, read here by reflection, and it
        // holds one bitmap for each entry of Scores.unitBgID.
        Field bitmaps = Wheel.class.getDeclaredField("bitmaps");
        bitmaps.setAccessible(true);
        for (int id : new int[] { R.id.WheelViewLeft, R.id.WheelViewMid, R.id.WheelViewRight }) {
            List<Bitmap> symbols = (List<Bitmap>) bitmaps.get(game.findViewById(id));
            assertEquals(Scores.unitBgID.length, symbols.size());
            // getResourceEntryName gives the id's own name, such as WheelViewLeft.
            System.out.println("wheel " + game.getResources().getResourceEntryName(id) + ": " + symbols.size()
                    + " symbols of " + symbols.get(0).getWidth() + "x" + symbols.get(0).getHeight());
        }
    }
}
