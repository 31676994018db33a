/*
 * Plain JUnit checks on Scores, with no Android runtime involved. Each test builds a new Scores,
 * sets credits, winnings, bet or spin count through setters, and checks what the bet, payout,
 * highlight and draw methods return or leave behind.
 */
package com.evnovia.slotmachine;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

/**
 * The rules the game's jobs rest on: bets, payouts, highlights and the spin tiers.
 */
public class ScoresTest {

    @Test
    public void betOneWrapsEarlyWhenItPassesCreditsPlusWinnings() {
        Scores scores = new Scores();
        // Credits 1 plus winnings 1 make 2, so the bet steps from 1 to 2, and the next step to 3
        // would pass 2, so it wraps to 1.
        scores.setCredits(1);
        scores.setWinnerPaid(1);
        scores.betOneCoins();
        assertEquals(2, scores.getCoinsPlayed());
        scores.betOneCoins();
        assertEquals(1, scores.getCoinsPlayed());
        // With a total of 0 the bet runs 1, 2, 3 and then wraps to 1.
        scores.setCredits(0);
        scores.setWinnerPaid(0);
        scores.betOneCoins();
        scores.betOneCoins();
        scores.betOneCoins();
        assertEquals("with nothing to play it wraps only past 3", 1, scores.getCoinsPlayed());
    }

    @Test
    public void betMaxTakesTheTotalWhenItIsOneToThree() {
        Scores scores = new Scores();
        scores.setCredits(1);
        scores.setWinnerPaid(1);
        // A total of 2 sets the bet to 2; with a total of 0 below, betMax falls back to 3.
        scores.betMaxCoins();
        assertEquals(2, scores.getCoinsPlayed());
        scores.setCredits(0);
        scores.setWinnerPaid(0);
        scores.betMaxCoins();
        assertEquals(3, scores.getCoinsPlayed());
    }

    @Test
    public void linesPayBetTimesTheirMultiplierAndHighlightTheirWheels() {
        Scores scores = new Scores();
        scores.setCoinsPlayed(3);
        // With 3 coins, three 5s pay 3 x 20 = 60.
        assertEquals(60, scores.winScores(5, 5, 5)); // three BAR2
        scores.resetAllHighLight();
        // Two 3s on the outer wheels pay 15 and highlight only the left and right wheels.
        assertEquals(15, scores.winScores(3, 0, 3)); // two cherries, left and right
        assertTrue(scores.getLeftHighLight() && !scores.getMidtHighLight() && scores.getRightHighLight());
        scores.resetAllHighLight();
        assertEquals(9, scores.winScores(7, 7, 3)); // a pair and a lone cherry
        assertTrue(!scores.getLeftHighLight() && scores.getRightHighLight());
        // A single 3 pays 6, and winScores leaves the bet at 3.
        assertEquals(6, scores.winScores(0, 3, 1)); // one cherry
        assertEquals(0, scores.winScores(0, 1, 2));
        assertEquals(3, scores.getCoinsPlayed());
    }

    @Test
    public void collectingRaisesHighestWinningsOnlyAboveIt() {
        Scores scores = new Scores();
        scores.setCredits(15);
        // Credits of 15 stay below the current highest of 20, so it is kept.
        scores.resetHighestWinnings();
        assertEquals(20, scores.getHighestWinnings());
        scores.setCredits(2);
        scores.setCoinsPlayed(3);
        // A bet of 3 with only 2 credits is cut to 2.
        scores.resetCoinPlayed();
        assertEquals("the bet falls to the credits left", 2, scores.getCoinsPlayed());
    }

    @Test
    public void spinsPayTheFirstTierWhoseThresholdIsMet() {
        Scores scores = new Scores();
        // With 89 spins counted, the 90th spin meets the BAR3 threshold, and its counter reads 2
        // afterwards.
        scores.setTotalWheelCount(89);
        assertArrayEquals(new int[] { 8, 8, 8 }, scores.productionRandom()); // BAR3 at 3 x 30
        assertEquals(2, scores.getWinBAR3_3Count());
        // the next BAR3 needs 180 spins; BAR2 (3 x 20) is the first tier due now
        assertArrayEquals(new int[] { 5, 5, 5 }, scores.productionRandom());
        scores = new Scores();
        // A fresh Scores draws a losing line that pays 0 and is counted under others.
        int[] loss = scores.productionRandom(); // nothing is due on the first spin
        assertEquals(0, scores.winScores(loss[0], loss[1], loss[2]));
        assertEquals(1, scores.getOthersCount());
        // The draw that follows count 2999 sets the spin count back to 0.
        scores.setTotalWheelCount(2999);
        scores.productionRandom();
        assertEquals("every 3000 spins the counters start again", 0, scores.getTotalWheelCount());
    }
}
