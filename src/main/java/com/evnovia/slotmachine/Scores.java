/*
 * Holds the slot machine's money state (credits, coins bet, last payout, best credit total) and
 * chooses the symbols for each spin. productionRandom does not draw freely: it counts spins and
 * walks the payouts from largest to smallest. It forces a winning line once the spin count reaches
 * minitrim × payout × that win's counter; otherwise it redraws random symbols until ComputedResult
 * scores them zero. winScores scores the chosen symbols through ComputedResult and multiplies by
 * the coins bet, while ComputedResult also raises per-reel highlight flags that stay set until
 * resetAllHighLight.
 */
package com.evnovia.slotmachine;

public class Scores {
	
	/**
	 * Maps symbol codes 0–9 to reel drawables in the same order as the constants MONEY through
	 * GRAPES, so the indices returned by productionRandom select images directly.
	 */
	public static final int[] unitBgID = {
		R.drawable.money,		//金钱
		R.drawable.tomato,		//西红柿
		R.drawable.bar1,		//一横
		R.drawable.chery,		//樱桃
		R.drawable.diamond,		//钻石
		R.drawable.bar2,		//二横
		R.drawable.number7,		//数字7
		R.drawable.bell,		//铃铛
		R.drawable.bar3,		//三横
		R.drawable.grapes};		//葡萄

	
	/**
	 * highestWinnings is initialised from this value, and resetCredits puts both back to 20.
	 */
	private int credits = 20;
	private final int MIN_COINS_PLAYED = 1;	
	private final int MAX_COINS_PLAYED = 3; 
	/**
	 * betOneCoins and betMaxCoins keep this between MIN_COINS_PLAYED and MAX_COINS_PLAYED, or
	 * lower when credits plus winnerPaid are smaller.
	 */
	private int currentCoinsPlayed = MIN_COINS_PLAYED;
	private int winnerPaid = 0;
	private int highestWinnings = credits;
	
	// High_Highlight
	private boolean leftHighLight = false;
	/**
	 * ComputedResult sets these for the reels that form a paying combination; only
	 * resetAllHighLight clears them.
	 */
	private boolean midHighLight = false;
	private boolean rightHighLight = false;
	
	// WheelScores
	private final int MONEY		= 0;
	/**
	 * Symbol codes used both as unitBgID indices and as the values in the arrays productionRandom
	 * returns.
	 */
	private final int TOMATO	= 1;
	private final int BAR1		= 2;
	private final int CHERY		= 3;
	private final int DIAMOND	= 4;
	private final int BAR2		= 5;
	private final int NUMBER7	= 6;
	private final int BELL		= 7;
	private final int BAR3		= 8;
	private final int GRAPES	= 9;
	
	/**
	 * Payout per coin, which productionRandom also uses as a weight in its spin thresholds, so
	 * bigger payouts are forced less often; a non-cherry pair plus one cherry pays a literal 3 in
	 * ComputedResult instead of a constant.
	 */
	private final int DIAMOND_3	= 1200;
	private final int MONEY_3	= 500;
	private final int NUMBER7_3	= 50;
	private final int BAR3_3	= 30;
	private final int BAR2_3	= 20;
	private final int BAR1_3	= 10;
	private final int CHERY_3	= 10;
	private final int CHERY_2	= 5;
	private final int BAR1_2	= 5;
	private final int CHERY_1	= 2;
	private final int BELL_3	= 1;
	private final int GRAPES_3	= 1;
	private final int TOMATO_3	= 1;	
	private final int OTHERS	= 0;
	
	
	//AI 数量
	private int totalWheelCount = 0;	
	private int tempWheelCount = 0;
	private int winTotalCount = 0;	
	/**
	 * Each counter starts at 1 and is bumped whenever its win is forced, which raises the next
	 * threshold; with minitrim 3, NUMBER7 first fires at spin 150, then at 300, then at 450, when
	 * no larger win claims those spins.
	 */
	private int winDIAMOND_3Count = 1;
	private int winMONEY_3Count = 1;
	private int winNUMBER7Count_3 = 1;
	private int winBAR3_3Count = 1;	
	private int winBAR2_3Count = 1;
	private int winBAR1_3Count	= 1;	
	/**
	 * winCHERY_3Count, winBAR1_2Count, winGRAPES_3Count and winTOMATO_3Count never enter a
	 * threshold test; they only move along with the BAR1, CHERY_2 and BELL branches.
	 */
	private int winCHERY_3Count	= 1;
	private int winCHERY_2Count	= 1;
	private int winBAR1_2Count	= 1;
	private int winCHERY_1Count	= 1;	
	private int winBELL_3Count = 1;
	private int winGRAPES_3Count = 1;
	private int winTOMATO_3Count = 1;	
	private int othersCount	= 0;
	
	/**
	 * Scales every threshold; for example, BAR1_3 first fires at spin 30 with 3 and at spin 40
	 * with 4.
	 */
	private int minitrim = 3;
	
	public Scores () {
	}
	
	/**
	 * Holds the same values, in the same order, that resetCount assigns: the three totals,
	 * thirteen win counters, othersCount and minitrim.
	 */
	public static int[] defaultCount = {
		0, 0, 0, 1, 
		1, 1, 1, 1, 
		1, 1, 1, 1, 
		1, 1, 1, 1,
		0, 3};
	/**
	 * Called by productionRandom when the spin count reaches 3000; credits, bet, payout and
	 * highlights are left unchanged.
	 */
	private void resetCount(){
		totalWheelCount = 0;	
		tempWheelCount = 0;
		winTotalCount = 0;	
		winDIAMOND_3Count = 1;
		winMONEY_3Count = 1;
		winNUMBER7Count_3 = 1;
		winBAR3_3Count = 1;	
		winBAR2_3Count = 1;
		winBAR1_3Count	= 1;	
		winCHERY_3Count	= 1;
		winCHERY_2Count	= 1;
		winBAR1_2Count	= 1;
		winCHERY_1Count	= 1;	
		winBELL_3Count = 1;
		winGRAPES_3Count = 1;
		winTOMATO_3Count = 1;	
		othersCount	= 0;
	
		minitrim = 3;
	}
	
	/**
	 * Returns two copies of count plus one different symbol; since temp is 0–9, temp % 3 puts the
	 * odd symbol on the left for 0, 3, 6 and 9, in the middle for 1, 4 and 7, and on the right for
	 * 2, 5 and 8.
	 */
	private int[] makeTwoSame(int count) {
		int temp;
		int other;
		do{
			// Math.random()*10 lies in [0, 10), so the cast yields 0–9; the % 10 and abs leave
			// that unchanged.
			other =  (int) Math.abs((Math.random()*10)%10);
		}while(other == count);
		
		temp = (int) Math.abs((Math.random()*10)%10);
		temp %= 3;
		if(temp == 0){
			return new int[]{other, count, count};
		}else if(temp == 1){
			return new int[]{count, other, count};
		}
		return new int[]{count, count, other};
	}
	
	/**
	 * Puts exactly one cherry (3) at a random position; the other two are never cherry and differ,
	 * so the line pays the single cherry and no pair.
	 */
	private int[] makeChery() {
		// Redraws until both fillers are non-cherry and differ from each other, so ComputedResult
		// takes its all-different branch and pays CHERY_1.
		int temp, temp2;
		do{
			temp = (int) Math.abs((Math.random()*10)%10);
			temp2 = (int) Math.abs((Math.random()*10)%10);
		}while(temp == CHERY || temp2 == CHERY || temp == temp2);
		
		int place = (int) Math.abs((Math.random()*10)%10);
		place %= 3;
		if(place == 0){
			return new int[]{CHERY, temp, temp2};
		}
		else if(place == 1){
			return new int[]{temp, CHERY, temp2};
		}
		return new int[]{temp, temp2, CHERY};
	}
	
	/**
	 * Each triple pays 1 per coin; the bell is chosen for 4 of the 10 draw values, and the grapes
	 * and the tomato for 3 each.
	 */
	private int[] makeFree() {
		int temp = (int) Math.abs((Math.random()*10)%10);
		temp %= 3;
		if(temp == 0){
			return new int[]{BELL, BELL, BELL};
		}else if(temp == 1){
			return new int[]{GRAPES, GRAPES, GRAPES};
		}
		return new int[]{TOMATO, TOMATO, TOMATO};
	}
	
	/**
	 * Returns 0 once the spin count reaches minitrim × score × count, otherwise -1; for CHERY_1
	 * with count 1 and minitrim 3, spins 1–5 return -1 and spin 6 returns 0.
	 */
	private int makeWin(int score, int count) {
		if(totalWheelCount < minitrim * score * count){
			return -1;
		}
		return 0;
	}
	
	
	public int[] productionRandom() {
		int leftIndex;
		int midIndex;
		int rightInde;
		int[] wheelIndex;
		
		// The count is raised before the reset check, so on spin 3000 the counters drop to 0 and
		// every makeWin test fails; that spin falls through to a random losing line.
		totalWheelCount++;
		if(totalWheelCount >= 30*100){
			resetCount();
		}
		// The first branch that passes wins the spin. Because makeWin tests with >=, a lower win
		// that was skipped fires on a later spin: the bell fires at spin 3 (next threshold 6),
		// CHERY_1 claims spin 6, and the bell then fires at spin 7.
		if(makeWin(DIAMOND_3, winDIAMOND_3Count) != -1){		
			++winDIAMOND_3Count;
			wheelIndex = new int[] {DIAMOND, DIAMOND, DIAMOND};
		}else if(makeWin(MONEY_3, winMONEY_3Count) != -1){
			++winMONEY_3Count;
			wheelIndex = new int[] {MONEY, MONEY, MONEY};
		}else if(makeWin(NUMBER7_3, winNUMBER7Count_3) != -1){
			++winNUMBER7Count_3;
			wheelIndex = new int[] {NUMBER7, NUMBER7, NUMBER7};
		}else if(makeWin(BAR3_3, winBAR3_3Count) != -1){
			++winBAR3_3Count;	
			wheelIndex = new int[] {BAR3, BAR3, BAR3};
		}else if(makeWin(BAR2_3, winBAR2_3Count) != -1){
			++winBAR2_3Count;
			wheelIndex = new int[] {BAR2, BAR2, BAR2};
		}else if(makeWin(BAR1_3, winBAR1_3Count) != -1){
			++winBAR1_3Count;
			++winCHERY_3Count;
			// An even spin count gives three BARs (BAR1) and an odd one gives three cherries; both
			// pay 10 per coin.
			wheelIndex = (totalWheelCount % 2 == 0) ? new int[] {BAR1, BAR1, BAR1} : new int[] {CHERY, CHERY, CHERY};
		}else if(makeWin(CHERY_2, winCHERY_2Count) != -1){
			++winCHERY_2Count;	
			++winBAR1_2Count;
			// Both choices pay 5 per coin, even if makeTwoSame's odd symbol is a cherry, because
			// the pair branch is checked by its own symbol first.
			wheelIndex = (totalWheelCount % 2 == 0) ? makeTwoSame(BAR1) : makeTwoSame(CHERY);	
		}else if(makeWin(CHERY_1, winCHERY_1Count) != -1){
			++winCHERY_1Count;
			wheelIndex = makeChery();
		}else if(makeWin(BELL_3, winBELL_3Count) != -1){
			++winBELL_3Count;
			++winGRAPES_3Count;
			++winTOMATO_3Count;
			wheelIndex = makeFree();
		}else{
			// Draws are rejected until they score zero; ComputedResult may set highlight flags for
			// a rejected draw, and those flags stay set.
			do{
				leftIndex = (int) Math.abs((Math.random()*10)%10);
				midIndex =  (int) Math.abs((Math.random()*10)%10);
				rightInde = (int) Math.abs((Math.random()*10)%10);
			}while(ComputedResult(leftIndex, midIndex, rightInde) != 0);
			++othersCount;
			wheelIndex = new int[] {leftIndex, midIndex, rightInde};
		}
	
		return wheelIndex;
	}
	public void setWinnerPaid(final int winnerpaid) {
		this.winnerPaid = winnerpaid;
	}
	public int getWinnerPaid() {
		return this.winnerPaid;
	}
	
	public void setCredits (final int credits) {
		this.credits = credits;
	}		
	public int getCredits () {
		return this.credits;
	}
	
	public int getCoinsPlayed () {
		return this.currentCoinsPlayed;
	}
	
	public void setCoinsPlayed (final int coinsplayed) {
		this.currentCoinsPlayed = coinsplayed;
	}
	
	public void resetCoinPlayed() {
		// Lowers the bet to the credits only when 0 < credits < bet; for example, with credits 2
		// and a bet of 3 the bet becomes 2, and with credits 0 it is left unchanged.
		if (this.credits >= this.currentCoinsPlayed || this.credits <= 0) {
			;
		} else {
			this.currentCoinsPlayed = this.credits;
		}
	}
	
	public void resetHighestWinnings() {
		// The record is only ever raised, never lowered.
		if (this.credits > this.highestWinnings) {
			this.highestWinnings = this.credits;
		}
	}
	
	public void setHighestWinnings(final int HighestWinnings) {
		this.highestWinnings = HighestWinnings;
	}
	public int getHighestWinnings() {
		return this.highestWinnings;
	}
		
	public void betOneCoins () {
		this.currentCoinsPlayed++;
		// The bet wraps back to 1 when it passes the funds (credits + winnerPaid) or the maximum
		// of 3; for example, with funds of 2 a bet of 2 becomes 3, then 1.
		if (this.currentCoinsPlayed > (this.credits + this.winnerPaid) && (this.credits + this.winnerPaid) > 0) {
			this.currentCoinsPlayed = this.MIN_COINS_PLAYED;
		}else if (this.currentCoinsPlayed > this.MAX_COINS_PLAYED) {
			this.currentCoinsPlayed = this.MIN_COINS_PLAYED;
		}		
					
	}
	
	public void betMaxCoins () {
		// With funds of 1–3 the bet becomes exactly the funds (e.g. 2 gives 2); with funds of 0 or
		// of 4 and more it becomes 3.
		if (this.MAX_COINS_PLAYED >= (this.credits + this.winnerPaid) && (this.credits + this.winnerPaid) > 0) {
			this.currentCoinsPlayed = this.credits + winnerPaid;
		} else {
			this.currentCoinsPlayed = this.MAX_COINS_PLAYED;
		}		
	}
	
	public void resetCredits() {
		// Restores only the money fields; spin counters, minitrim and highlights keep their
		// values.
		this.credits = 20;		
		this.currentCoinsPlayed = 1;
		this.winnerPaid = 0;
		this.highestWinnings = 20;
	}
	
	/**
	 * Returns the per-coin multiplier for one line and sets the matching highlight flags. For
	 * example, three tomatoes give 1, cherry, bell, bar2 gives 2, grapes, grapes, cherry gives 3,
	 * and money, bell, bar2 gives 0.
	 */
	private int ComputedResult (int leftIndex, int midIndex, int rightIndex) {
		int winscores = 0;
		int times = 1;

		if (leftIndex == midIndex && midIndex == rightIndex) { // three in one row
			leftHighLight = true;
			midHighLight = true;
			rightHighLight = true;
			switch(leftIndex) {		
			case MONEY:
				times = MONEY_3;	
				break;	
			case TOMATO:
				times = TOMATO_3;
				break;
			case BAR1:
				times = BAR1_3;
				break;
			case CHERY:
				times = CHERY_3;
				break;
			case DIAMOND:
				times = DIAMOND_3;
				break;
			case BAR2:
					times = BAR2_3;
				break;
			case NUMBER7:
				times = NUMBER7_3;
				break;
			case BELL:
				times = BELL_3;
				break;
			case BAR3:
				times = BAR3_3;
				break;
			case GRAPES:
				times = GRAPES_3;
				break;
			default:
				times = OTHERS;
				break;
			}
		} else if (leftIndex != midIndex && leftIndex != rightIndex && midIndex != rightIndex) { // a single cherry
			if (leftIndex == CHERY) {
				times = CHERY_1;
				leftHighLight = true;
			} else if (midIndex == CHERY) {
				times = CHERY_1;
				midHighLight = true;
			} else if (rightIndex == CHERY) {
				times = CHERY_1;
				rightHighLight = true;
			} else {
				times = OTHERS;
			}
		} else if (leftIndex == midIndex) { // two in one row in left and mid
			switch(leftIndex) {
			case CHERY:
				times = CHERY_2;
				leftHighLight = true;
				midHighLight = true;
				break;
			case BAR1:
				times = BAR1_2;
				leftHighLight = true;
				midHighLight = true;
				break;
			default:
				if (rightIndex== CHERY) {
					times = 3;
					rightHighLight = true;
				} else {
					times = OTHERS;
				}
				break;
			}
		} else if (leftIndex == rightIndex) { // two in one row in left and right
			switch (leftIndex) {
			case CHERY:
				times = CHERY_2;
				leftHighLight = true;
				rightHighLight = true;
				break;
			case BAR1:
				times = BAR1_2;
				leftHighLight = true;
				rightHighLight = true;
				break;
			default:
				if (midIndex == CHERY) {
					times = 3;
					midHighLight = true;
				} else {
					times = OTHERS;
				}
				break;
			}
		} else { // two in one row in mid and right
			switch (midIndex) {
			case CHERY:
				times = CHERY_2;
				midHighLight = true;
				rightHighLight = true;
				break;
			case BAR1:
				times = BAR1_2;
				midHighLight = true;
				rightHighLight = true;
				break;
			default:
				if (leftIndex == CHERY) {
					times = 3;
					leftHighLight = true;
				} else {
					times = OTHERS;
				}		
				break;
			}
		}
		
		winscores = times;
		return winscores;
	}
	
	// compute the winnings
	int winScores(int leftIndex, int midIndex, int rightIndex) {
		
		// Overwrites the last payout; for example, 3 coins on a cherry pair give 3 × 5 = 15.
		winnerPaid = currentCoinsPlayed * ComputedResult(leftIndex, midIndex, rightIndex);		
		
		return winnerPaid;

	}//end winscores
	
	public boolean getLeftHighLight() {
		return leftHighLight;
	}
	public boolean getMidtHighLight() {
		return midHighLight;
	}
	public boolean getRightHighLight() {
		return rightHighLight;
	}
	public void resetAllHighLight() {
		// The flags must be cleared between spins, since ComputedResult only ever sets them.
		leftHighLight = false;
		midHighLight = false;
		rightHighLight = false;
	}
	
	public void setTotalWheelCount(int count) {
		// Setting this to 2999 or more makes the next productionRandom call reset all counters.
		totalWheelCount = count;
	}
	public int getTotalWheelCount() {
		return totalWheelCount;
	}
	
	public void setTempWheelCount(int count) {
		tempWheelCount = count;
	}
	public int getTempWheelCount() {
		return tempWheelCount;
	}
	
	
	public void setWinTotalCount(int count) {
		winTotalCount = count;
	}
	public int getWinTotalCount() {
		return winTotalCount;
	}
	
	
	public void setWinDIAMOND_3Count(int count) {
		winDIAMOND_3Count = count;
	}
	public int getWinDIAMOND_3Count() {
		return winDIAMOND_3Count;
	}
	
	
	public void setWinMONEY_3Count(int count) {
		winMONEY_3Count = count;
	}
	public int getWinMONEY_3Count() {
		return winMONEY_3Count;
	}
	
	
	public void setWinNUMBER7Count_3(int count) {
		winNUMBER7Count_3 = count;
	}
	public int getWinNUMBER7Count_3() {
		return winNUMBER7Count_3;
	}
	
	
	public void setWinBAR3_3Count(int count) {
		winBAR3_3Count = count;
	}
	public int getWinBAR3_3Count() {
		return winBAR3_3Count;
	}
	
	
	public void setWinBAR2_3Count(int count) {
		winBAR2_3Count = count;
	}
	public int getWinBAR2_3Count() {
		return winBAR2_3Count;
	}
	
	
	public void setWinBAR1_3Count(int count) {
		winBAR1_3Count = count;
	}
	public int getWinBAR1_3Count() {
		return winBAR1_3Count;
	}
	
	
	public void setWinCHERY_3Count(int count) {
		winCHERY_3Count = count;
	}
	public int getWinCHERY_3Count() {
		return winCHERY_3Count;
	}
	
	
	public void setWinCHERY_2Count(int count) {
		winCHERY_2Count = count;
	}
	public int getWinCHERY_2Count() {
		return winCHERY_2Count;
	}
	
	
	public void setWinBAR1_2Count(int count) {
		winBAR1_2Count = count;
	}
	public int getWinBAR1_2Count() {
		return winBAR1_2Count;
	}
	
	
	public void setWinCHERY_1Count(int count) {
		winCHERY_1Count = count;
	}
	public int getWinCHERY_1Count() {
		return winCHERY_1Count;
	}
	
	
	public void setWinBELL_3Count(int count) {
		winBELL_3Count = count;
	}
	public int getWinBELL_3Count() {
		return winBELL_3Count;
	}
	
	
	public void setWinGRAPES_3Count(int count) {
		winGRAPES_3Count = count;
	}
	public int getWinGRAPES_3Count() {
		return winGRAPES_3Count;
	}
	
	
	public void setWinTOMATO_3Count(int count) {
		winTOMATO_3Count = count;
	}
	public int getWinTOMATO_3Count() {
		return winTOMATO_3Count;
	}
	
	
	public void setOthersCount(int count) {
		othersCount = count;
	}
	public int getOthersCount() {
		return othersCount;
	}
	
	public void setMinitrim(int minitrim) {
		// resetCount sets this back to 3 at every 3000-spin reset.
		this.minitrim = minitrim;
	}
	public int getMinitrim() {
		return minitrim;
	}
	
}
