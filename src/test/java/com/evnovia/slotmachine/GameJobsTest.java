/*
 * Drives the slot machine activity under Robolectric the way a player would. It clicks buttons,
 * presses back, flings and advances the main looper, then reads the results from view text,
 * enabled state and private fields read by reflection. Each test gets a fresh activity from
 * start(). Spin tests first set the scores' spin count so the drawn line is known, then let the
 * looper run until untilStopped sees the bet buttons enabled again. Save-and-restore tests end the
 * activity with back(), write recharge rows straight into SlotsDatabase, and start a new activity
 * to check what it read.
 */
package com.evnovia.slotmachine;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.os.SystemClock;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.widget.TextView;

import com.evnovia.top.Top;

import java.lang.reflect.Field;
import java.time.Duration;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowMediaPlayer;

import Study.CustomView.Wheel;

/**
 * The game's jobs, started as a player starts them on SlotMachine.
 */
@RunWith(RobolectricTestRunner.class)
public class GameJobsTest {
    /**
     * The activity under test; tests that restart the game reassign it so that text(), enabled(),
     * click() and back() act on the new screen.
     */
    private SlotMachine game;

    @Before
    public void start() {
        // Robolectric's MediaPlayer only plays sources it has info for, so every source is given a
        // 600000 ms duration and no preparation delay; the sound checks below depend on this.
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(600000, 0));
        game = Robolectric.setupActivity(SlotMachine.class);
    }

    static Object field(Object owner, String name) throws Exception {
        // getDeclaredField looks only at the owner's own class, so a field declared in a
        // superclass throws NoSuchFieldException here.
        Field f = owner.getClass().getDeclaredField(name);
        f.setAccessible(true);
        return f.get(owner);
    }

    private String text(int id) {
        return ((TextView) game.findViewById(id)).getText().toString();
    }

    private boolean enabled(int id) {
        return game.findViewById(id).isEnabled();
    }

    private void click(int id) {
        game.findViewById(id).performClick();
    }

    private void back() {
        game.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
    }

    private Wheel wheel(int id) {
        return game.findViewById(id);
    }

    /** Runs the main looper until the spin is over and the buttons are back. */
    private void untilStopped() {
        // At most 2400 steps of 25 ms, which is 60 seconds of looper time; the loop ends as soon
        // as btnBetOne is enabled again.
        for (int i = 0; i < 2400 && !enabled(R.id.btnBetOne); i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(25));
        }
        // Turns a spin that never finishes within the limit into a test failure instead of a
        // silent pass.
        assertTrue("the wheels stop", enabled(R.id.btnBetOne));
    }

    private static void turn(int millis) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
    }

    private static float baseLine(Wheel wheel) throws Exception {
        // BaseLine is stored as a boxed float, and the cast unboxes it.
        return (float) field(wheel, "BaseLine");
    }

    /**
     * The card in the wheel's centre slot (80 px cards in a 240 px wheel, so a card sits there
     * when the base line is on a multiple of 80), or -1 when the wheel stands a pixel or more
     * between cards.
     */
    private static int centred(Wheel wheel) throws Exception {
        // Worked through: base 160 gives edge 2, which lies within a pixel, so the card is
        // floorMod(-1, 10) = 9; base 80 gives card 0, base 0 gives card 1, and base 40 rounds to
        // edge 1 but lies 40 px off, so the result is -1.
        float base = baseLine(wheel);
        int edge = Math.round(base / 80);
        return Math.abs(base - 80 * edge) < 1 ? Math.floorMod(1 - edge, 10) : -1;
    }

    /** A horizontal fling on the given activity's screen. */
    static void fling(android.app.Activity activity, float fromX, float toX) {
        // Every event shares t as its down time, so the five events form one 50 ms gesture at y
        // 30.
        long t = SystemClock.uptimeMillis();
        activity.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, fromX, 30, 0));
        // Four moves at 1/5 to 4/5 of the way, 10 ms apart; for 300 to 20 they land at x 244, 188,
        // 132 and 76.
        for (int i = 1; i <= 4; i++) {
            activity.dispatchTouchEvent(MotionEvent.obtain(t, t + 10 * i, MotionEvent.ACTION_MOVE,
                    fromX + (toX - fromX) * i / 5, 30, 0));
        }
        activity.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, toX, 30, 0));
    }

    @Test
    public void betOneStepsAndBetMaxSetsThree() {
        // The bet starts at 1, steps to 2 and then 3, and a third press wraps it back to 1.
        click(R.id.btnBetOne);
        assertEquals("2", text(R.id.coins));
        click(R.id.btnBetOne);
        assertEquals("3", text(R.id.coins));
        click(R.id.btnBetOne);
        assertEquals("1", text(R.id.coins));
        click(R.id.btnBetMax);
        assertEquals("3", text(R.id.coins));
    }

    @Test
    public void spinPaysTheDrawnLineAndBlinksTheWinners() throws Exception {
        // Scores is read from the activity so the spin count can be set before the spin draws its
        // line.
        Scores scores = (Scores) field(game, "mScores");
        // the 150th spin is the first that may pay three sevens (minitrim 3 x 50 x 1)
        scores.setTotalWheelCount(149);
        click(R.id.btnSpin);
        // Credits drop from 20 to 19 because the default 1-coin bet is taken when the spin starts.
        assertEquals("19", text(R.id.credits));
        // All four buttons stay disabled while the wheels turn.
        for (int id : new int[] { R.id.btnSpin, R.id.btnResetCredits, R.id.btnBetOne, R.id.btnBetMax }) {
            assertFalse(enabled(id));
        }
        untilStopped();
        for (int id : new int[] { R.id.WheelViewLeft, R.id.WheelViewMid, R.id.WheelViewRight }) {
            // Each wheel reports stop index 6 and holds a highlight bitmap, which is what marks it
            // as blinking.
            assertEquals(6, wheel(id).getStopIndex());
            assertNotNull("blinks", field(wheel(id), "highLightBitmap"));
        }
        // The payout is 50, that is the 1-coin bet times 50, shown as winnings until it is
        // collected.
        assertEquals("50", text(R.id.winner_paid));
        assertTrue(enabled(R.id.btnSpin) && enabled(R.id.btnResetCredits) && enabled(R.id.btnBetMax));

        // With winnings pending, Spin collects instead of spinning: 19 + 50 = 69 credits, the
        // highest winnings rise to 69, and the left wheel's velocity stays 0.
        click(R.id.btnSpin); // collect
        assertEquals("69", text(R.id.credits));
        assertEquals("69", text(R.id.highest_winnings));
        assertEquals("0", text(R.id.winner_paid));
        assertEquals(0, wheel(R.id.WheelViewLeft).getVelocity());
    }

    @Test
    public void spinWithTheLastCreditAndNoWinLeavesSpinDisabled() throws Exception {
        ((Scores) field(game, "mScores")).setCredits(1);
        // The single credit is spent; since the spin pays nothing, credits end at 0 and Spin stays
        // disabled.
        click(R.id.btnSpin); // the first spins of a game never pay
        untilStopped();
        assertEquals("0", text(R.id.credits));
        assertFalse(enabled(R.id.btnSpin));

        // Reset restores 20 credits, a 1-coin bet and no winnings, which enables Spin again.
        click(R.id.btnResetCredits);
        assertEquals("20", text(R.id.credits));
        assertEquals("1", text(R.id.coins));
        assertEquals("0", text(R.id.winner_paid));
        assertTrue(enabled(R.id.btnSpin));
    }

    @Test
    public void volumeSwitchesSoundOffAndOn() throws Exception {
        // Sound player 2 is the one the bet-one button plays, as the asserts below show.
        MIDIPlayer player = (MIDIPlayer) field(game, "playSound");
        click(R.id.btnVolume);
        // The button's background is checked by the drawable resource it was created from.
        assertEquals(R.drawable.volume_off,
                shadowOf(game.findViewById(R.id.btnVolume).getBackground()).getCreatedFromResId());
        click(R.id.btnBetOne);
        assertFalse(player.SoundPlayer[2].isPlaying());
        click(R.id.btnVolume);
        assertEquals(R.drawable.volume_on,
                shadowOf(game.findViewById(R.id.btnVolume).getBackground()).getCreatedFromResId());
        click(R.id.btnBetOne);
        assertTrue(player.SoundPlayer[2].isPlaying());
    }

    @Test
    public void helpOpensFromItsButtonAndALeftFlingAndClosesOnARightFling() {
        click(R.id.btnhelp);
        // getNextStartedActivity takes the intent off the queue, so the next call sees only the
        // intent started by the fling.
        assertEquals(Help.class.getName(), shadowOf(game).getNextStartedActivity().getComponent().getClassName());
        // A right-to-left fling across the game screen also starts Help.
        fling(game, 300, 20);
        Intent intent = shadowOf(game).getNextStartedActivity();
        assertEquals(Help.class.getName(), intent.getComponent().getClassName());

        // Help is built from the intent the game sent, and a left-to-right fling finishes it.
        Help help = Robolectric.buildActivity(Help.class, intent).setup().get();
        fling(help, 20, 300);
        assertTrue(help.isFinishing());
    }

    @Test
    public void scoresOpensTopWithTheListBestFirst() throws Exception {
        // Only the first two entries are set; the tenth line shows 0, which matches the value that
        // entry had at start.
        int[] top = (int[]) field(game, "top");
        top[0] = 90;
        top[1] = 40;
        click(R.id.btnScores);
        Intent intent = shadowOf(game).getNextStartedActivity();
        Top screen = Robolectric.buildActivity(Top.class, intent).setup().get();
        // Each line of the top list is formatted as rank, a full stop, two spaces and the score.
        assertEquals("1.  90", ((TextView) screen.findViewById(R.id.tvTop1)).getText().toString());
        assertEquals("2.  40", ((TextView) screen.findViewById(R.id.tvTop2)).getText().toString());
        assertEquals("10.  0", ((TextView) screen.findViewById(R.id.tvTop10)).getText().toString());
    }

    @Test
    public void backSavesAndTheNextStartRestoresAndAddsRechargesOnce() throws Exception {
        // These saved values are set straight on Scores, and the volume is switched off, so the
        // restart can be checked against each of them.
        Scores scores = (Scores) field(game, "mScores");
        scores.setCredits(33);
        scores.setHighestWinnings(70);
        scores.setWinnerPaid(4);
        scores.setTotalWheelCount(12);
        click(R.id.btnVolume);
        back();
        assertTrue(game.isFinishing());

        // Opens the same database file at version 1 while the game is closed and adds a recharge
        // row of 10.
        SlotsDatabase db = new SlotsDatabase(RuntimeEnvironment.getApplication(), "SlotsMachine.db", null, 1);
        ContentValues recharge = new ContentValues();
        recharge.put("recharge", 10);
        db.insertData("Recharge", recharge);
        db.close();

        SlotMachine next = Robolectric.setupActivity(SlotMachine.class);
        game = next;
        assertEquals("33", text(R.id.credits));
        // Winnings come back as the saved 4 plus the recharge of 10.
        assertEquals("14", text(R.id.winner_paid));
        assertEquals(12, ((Scores) field(next, "mScores")).getTotalWheelCount());
        assertEquals(0, field(next, "Volume"));
        // The saved highest winnings of 70 head the top list after the restart.
        assertEquals(70, ((int[]) field(next, "top"))[0]);

        // A second close and start leaves winnings at 14, not 24, and the recharge row now reads
        // 0, so a recharge is added only once.
        back();
        game = Robolectric.setupActivity(SlotMachine.class);
        assertEquals("14", text(R.id.winner_paid));
        db = new SlotsDatabase(RuntimeEnvironment.getApplication(), "SlotsMachine.db", null, 1);
        Cursor rows = db.fetchAllData("Recharge", SlotsDatabase.TABLE_RECHARGE_COLUMNS);
        rows.moveToFirst();
        assertEquals(0, rows.getInt(rows.getColumnIndex("recharge")));
        db.close();
    }

    @Test
    public void aStartWithoutASpinKeepsTheWheelsOfTheLastSession() throws Exception {
        ((Scores) field(game, "mScores")).setTotalWheelCount(149); // stops on 6, 6, 6
        click(R.id.btnSpin);
        untilStopped();
        // Two restarts follow with no spin between them; the stop indexes from the last spin must
        // survive both saves.
        back();
        game = Robolectric.setupActivity(SlotMachine.class);
        back();
        game = Robolectric.setupActivity(SlotMachine.class);
        for (int id : new int[] { R.id.WheelViewLeft, R.id.WheelViewMid, R.id.WheelViewRight }) {
            assertEquals(6, wheel(id).getStopIndex());
        }
    }

    @Test
    public void aRechargeForABrokePlayerCanBeCollected() throws Exception {
        ((Scores) field(game, "mScores")).setCredits(0);
        back();
        SlotsDatabase db = new SlotsDatabase(RuntimeEnvironment.getApplication(), "SlotsMachine.db", null, 1);
        ContentValues recharge = new ContentValues();
        recharge.put("recharge", 30);
        db.insertData("Recharge", recharge);
        db.close();

        game = Robolectric.setupActivity(SlotMachine.class);
        assertEquals("30", text(R.id.winner_paid));
        assertTrue(enabled(R.id.btnSpin));
        click(R.id.btnSpin);
        assertEquals("30", text(R.id.credits));
    }

    @Test
    public void soundOffDuringASpinStopsTheMusic() throws Exception {
        MIDIPlayer player = (MIDIPlayer) field(game, "playSound");
        click(R.id.btnSpin);
        // Sound player 0 plays while the wheels turn; switching the volume off stops it, and it
        // stays silent after the wheels stop.
        assertTrue(player.SoundPlayer[0].isPlaying()); // casino4
        click(R.id.btnVolume);
        assertFalse(player.SoundPlayer[0].isPlaying());
        untilStopped();
        assertFalse(player.SoundPlayer[0].isPlaying());
    }

    @Test
    public void aTargetedStopCentresItsCardAndAFreeSpinAfterItIgnoresTheTarget() throws Exception {
        Wheel wheel = wheel(R.id.WheelViewLeft);
        // The first argument is the target card and the second is the speed in px/s, as noted
        // further down; after 15 s the wheel rests exactly on card 3.
        wheel.start(3, 2000, 900, 1200, 1500);
        turn(15000);
        assertEquals(3, wheel.getStopIndex());
        assertEquals(3, centred(wheel));

        // A start with no target must not carry the old target over, yet the wheel still comes to
        // rest centred on the card it reports.
        wheel.startWithVariableSpeed(2000, 900, 1200, 1500);
        turn(15000);
        assertNotEquals(3, wheel.getStopIndex());
        assertEquals(wheel.getStopIndex(), centred(wheel));
    }

    @Test
    public void stoppingTurningWheelsSettlesThemAndAStopWithoutCorrectionLastsOneRun() throws Exception {
        click(R.id.btnSpin);
        // The wheels are stopped 500 ms into the spin, with correction enabled.
        turn(500);
        for (int id : new int[] { R.id.WheelViewLeft, R.id.WheelViewMid, R.id.WheelViewRight }) {
            wheel(id).stop(true);
        }
        // 40 s of looper time leaves room for the slow correction run before the bet button comes
        // back.
        turn(40000); // a correction to the target runs at 25 px/s
        assertTrue("the stops are reported", enabled(R.id.btnBetOne));
        for (int id : new int[] { R.id.WheelViewLeft, R.id.WheelViewMid, R.id.WheelViewRight }) {
            assertEquals(wheel(id).getStopIndex(), centred(wheel(id)));
        }

        Wheel wheel = wheel(R.id.WheelViewLeft);
        // stop(false) ends this run without a correction; the later start to card 4 still centres
        // card 4, so the uncorrected stop applies to that one run only.
        wheel.start(2, 2000, 900, 1200, 1500);
        turn(500);
        wheel.stop(false);
        turn(5000);
        wheel.start(4, 2000, 900, 1200, 1500);
        turn(15000);
        assertEquals(4, centred(wheel));
    }

    @Test
    public void aStopOnACardBoundaryStillTravelsToTheTarget() throws Exception {
        Wheel wheel = wheel(R.id.WheelViewLeft);
        wheel.start(5, 2000, 900, 1200, 1500);
        // Stopped 300 ms in, while the wheel is still speeding up.
        turn(300);
        // stopped while speeding up, where MSG_STOP takes the base line (within a pixel of a
        // card's edge) for a card boundary
        while ((int) Math.abs(baseLine(wheel) - 80) % 80 != 0) {
            // Steps 1 ms at a time until the integer part of |base - 80| is a multiple of 80; for
            // example, a base of 160.4 gives 80.
            turn(1);
        }
        wheel.stop(true);
        turn(40000);
        assertEquals(5, wheel.getStopIndex());
        assertEquals(5, centred(wheel));
    }

    @Test
    public void aWheelShownOnItsFirstCardAndStoppedThereReportsCardZero() throws Exception {
        Wheel wheel = wheel(R.id.WheelViewLeft);
        // Drawing onto a 80 x 240 bitmap, one card wide and three cards tall, shows the wheel on
        // its first card before it turns.
        wheel.draw(new Canvas(Bitmap.createBitmap(80, 240, Bitmap.Config.ARGB_8888)));
        wheel.startWithVariableSpeed();
        // idle() runs only the messages that are already due, without advancing the clock, so the
        // stop comes before the wheel has moved.
        shadowOf(Looper.getMainLooper()).idle();
        wheel.stop(true);
        turn(1000);
        assertEquals(0, wheel.getStopIndex());
        assertEquals(0, centred(wheel));
    }

    @Test
    public void aStartWhileTurningMovesTheWheelAtItsOwnSpeed() throws Exception {
        Wheel wheel = wheel(R.id.WheelViewLeft);
        wheel.start(3, 2000, 900, 1200, 1500);
        turn(1000);
        // Calling start again while the wheel turns restarts it, and the check below measures its
        // speed 300 ms into the constant 2000 px/s phase.
        wheel.start(3, 2000, 900, 1200, 1500);
        turn(1200); // 300 ms into the constant 2000 px/s
        float from = baseLine(wheel);
        turn(100);
        // Over 100 ms at 2000 px/s the wheel moves 200 px; adding 800 and taking % 800 undoes a
        // wrap around the 10 cards of 80 px, so from 780 to 180 still gives 200, within 10 px.
        assertEquals(200, (baseLine(wheel) - from + 800) % 800, 10);
    }

    @Test
    public void aScreenDestroyedWithoutTheBackKeySavesTheGame() throws Exception {
        // The controller allows the lifecycle to be driven by hand, without the back key.
        ActivityController<SlotMachine> screen = Robolectric.buildActivity(SlotMachine.class).setup();
        game = screen.get();
        ((Scores) field(game, "mScores")).setCredits(33);
        // Pausing, stopping and destroying alone must save the credits that the next start shows.
        screen.pause().stop().destroy();
        game = Robolectric.setupActivity(SlotMachine.class);
        assertEquals("33", text(R.id.credits));
    }
}
