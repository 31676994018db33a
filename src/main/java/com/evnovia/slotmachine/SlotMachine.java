/*
 * Runs a three-wheel slot machine screen. It builds the views, loads saved state from
 * SlotsDatabase into a Scores object, and reacts to button clicks and touch gestures. A spin takes
 * the bet from credits, starts the three Wheel views toward stop indexes from Scores, and disables
 * the betting buttons. A single stop listener waits for all three wheels and then scores the
 * result through doStopWheel. Winnings stay in the winner-paid total until the next spin press
 * moves them into credits, and the back key (or a destroy that is not a finish) writes the user
 * row, win counts and top-ten list back before closing.
 */
package com.evnovia.slotmachine;

import Study.CustomView.Wheel;

import android.app.Activity;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Typeface;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageButton;
import android.widget.TextView;

import com.evnovia.top.Top;
import com.vellabex.ads.util.ServicesHelper;

/**
 * the game
 */
public class SlotMachine extends Activity
{
    private TextView winText;
    private TextView coinText;
    private TextView creditsText;
    private TextView highestWinnings;

    private Wheel wheelLeft;
    private Wheel wheelMid;
    private Wheel wheelRight;

    private SlotsGestureDetector mSlotsGestureDetector = null;
    private SlotsGestureDetector.OnMotionListener onMotionListener = null;
    /**
     * Plays the game's sounds; paused before each new sound and released when back is pressed.
     */
    private MIDIPlayer playSound = null;
    private SlotsDatabase mSlotsDatabase = null;
    private Scores mScores = null;//get the data
    /**
     * 1 means sound on and 0 off; it is loaded from and saved to the user row, and doPlaySound
     * plays only when it is 1.
     */
    private int Volume = 1;//the default is open
    /**
     * Wheel positions saved on exit and used as the wheels' starting positions on the next launch.
     */
    private int leftIndex = 0;
    private int midIndex = 0;
    private int rightIndex = 0;
    /**
     * Set false when back is pressed during a spin, so the stop listener then only records indexes
     * and skips scoring.
     */
    private boolean normalStop = true;//stop normally

    /**
     * Ten highest winnings in descending order, all zero until loaded from or inserted into the
     * database; topOrder keeps the order.
     */
    private int[] top = new int[10];
    /**
     * Win statistics in the order setAllCount and getAllCount use, where each index 0 to 17 maps
     * to one Scores counter.
     */
    private int[] count;

    @Override
    public void onCreate(Bundle savedInstanceState)
    {
        // The theme is set before super.onCreate and setContentView so the full-screen style
        // applies when the layout is inflated.
        this.setTheme(android.R.style.Theme_NoTitleBar_Fullscreen);//full screen
        super.onCreate(savedInstanceState);
        setContentView(R.layout.main);
		ServicesHelper.start(this);
        // The detector and player must exist before initViewData, which registers a listener on
        // the detector; the database load runs last because it writes into the views and wheels
        // found there.
        mSlotsGestureDetector = new SlotsGestureDetector();
        playSound = new MIDIPlayer(this);
        this.initViewData();
        this.initDatabaseData();
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Every touch goes to the gesture detector, which reports moves to the listener set in
        // initViewData; the default handling still runs afterwards.
        mSlotsGestureDetector.onTouchEvent(event);
        return super.onTouchEvent(event);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Every key returns true, so keys other than back are consumed and do nothing; only back
        // saves and closes.
        if (keyCode == KeyEvent.KEYCODE_BACK)
        {
            playSound.pause();
            playSound.release();

            //If the spinning, to stop
            if (wheelLeft.getVelocity() == 0 && wheelMid.getVelocity() == 0
                  && wheelRight.getVelocity() == 0)
            {
                // All wheels are idle, so their current stop indexes are what gets saved.
                leftIndex = wheelLeft.getStopIndex();
                midIndex = wheelMid.getStopIndex();
                rightIndex = wheelRight.getStopIndex();
            } else
            {
                // Clearing normalStop first makes the stop listener record indexes rather than
                // score a spin the player is leaving.
                normalStop = false;
                wheelLeft.stop(false);
                wheelMid.stop(false);
                wheelRight.stop(false);

                // Math.random()*10 lies in [0,10), so each index is 0 to 9; these random values,
                // not the wheels' positions, are what gets saved.
                leftIndex = (int)Math.abs(Math.random() * 10);
                midIndex = (int)Math.abs(Math.random() * 10);
                rightIndex = (int)Math.abs(Math.random() * 10);
            }

            // The User table holds one row for this player: it is inserted when the table is
            // empty, otherwise the first row is overwritten by its _id.
            Cursor cursor = mSlotsDatabase.fetchAllData("User",
                  SlotsDatabase.TABLE_USER_COLUMNS);
            ContentValues cv = new ContentValues();
            // user_id 0 matches the user 0 passed to updateCount, updateTop and the queries in
            // initDatabaseData.
            cv.put("user_id", 0);
            cv.put("credits", mScores.getCredits());
            cv.put("winner_paid", mScores.getWinnerPaid());
            cv.put("coins_played", mScores.getCoinsPlayed());
            cv.put("left_index", leftIndex);
            cv.put("mid_index", midIndex);
            cv.put("right_index", rightIndex);
            cv.put("volume", Volume);
            if (cursor.getCount() == 0)
            {
                mSlotsDatabase.insertData("User", cv);

            } else if (cursor.getCount() > 0)
            {
                cursor.moveToFirst();
                int id = cursor.getInt(cursor.getColumnIndex("_id"));
                mSlotsDatabase.updateData("User", id, cv);
            }
            cursor.close();

            // getAllCount copies the current counters out of mScores into count, in the column
            // order of the count table.
            mSlotsDatabase.updateCount(0, getAllCount());

            // The session's highest win is merged into the top ten before the list is written.
            top = topOrder(top, mScores.getHighestWinnings());
            mSlotsDatabase.updateTop(0, top);

            // The database is closed only after every write above.
            mSlotsDatabase.close();
            finish();
        }
        return true;
    }

    /**
     * A screen destroyed other than by the back key, by the system for one, saves and releases as
     * the back key does; after the back key it is already finishing.
     */
    @Override
    protected void onDestroy()
    {
        // onKeyDown never reads its event, so passing null is enough to run the save.
        if (!isFinishing())
        {
            onKeyDown(KeyEvent.KEYCODE_BACK, null);
        }
        super.onDestroy();
    }

    /**
     * set Highlight for winner pictures.
     * set true for shining
     */
    public void setHighLight(boolean showLeft, boolean showMid, boolean showRight)
    {
       if (showLeft) wheelLeft.highLight(R.drawable.highlight);
       if (showMid) wheelMid.highLight(R.drawable.highlight);
       if (showRight) wheelRight.highLight(R.drawable.highlight);
    }

    public void doStopWheel()
    {
        // Runs once all three wheels have stopped after a normal spin; the buttons disabled at
        // spin start are enabled again here.
        doPlaySound(R.raw.stop);

        ((ImageButton) findViewById(R.id.btnResetCredits)).setEnabled(true);
        ((ImageButton) findViewById(R.id.btnBetOne)).setEnabled(true);
        ((ImageButton) findViewById(R.id.btnBetMax)).setEnabled(true);

        // winScores scores the three final indexes, and its result decides between the win display
        // and the bet adjustment below.
        int tempWinScores = mScores.winScores(wheelLeft.getStopIndex(), wheelMid.getStopIndex(),
              wheelRight.getStopIndex());

        int tempCredits = mScores.getCredits();

        // With no credits and no win, spin stays disabled from the spin press, and only reset
        // credits enables it again.
        if(tempCredits > 0 || tempWinScores > 0)
        {
           ((ImageButton) findViewById(R.id.btnSpin)).setEnabled(true);

            if(tempWinScores > 0)
            {
                setHighLight(mScores.getLeftHighLight(), mScores.getMidtHighLight(), mScores.getRightHighLight());//shining
              
                doPlaySound(R.raw.win);
                winText.setText(Integer.toString(tempWinScores));
            } else if(tempCredits > 0 && tempCredits <= 3 && mScores.getCoinsPlayed() > tempCredits)
            {
                // No win and 1 to 3 credits left: a bet larger than the credits is lowered to
                // them, e.g. credits 2 with 3 coins played gives a bet of 2.
                mScores.setCoinsPlayed(tempCredits);
                coinText.setText(Integer.toString(mScores.getCoinsPlayed()));
            }
        }
    }

    public void doPlaySound(int soundID)
    {
        // Sound plays only when Volume is 1, and the player is paused before each new sound
        // starts.
        if (Volume == 1)
        {
            playSound.pause();
            playSound.startSound(soundID);
        }
    }

    /**
     * initialize each of the view
     * and set listener
     */
    public void initViewData()
    {
        // All seven buttons share clickHandler, which dispatches on the view id.
        findViewById(R.id.btnScores).setOnClickListener(clickHandler);
        findViewById(R.id.btnBetMax).setOnClickListener(clickHandler);
        findViewById(R.id.btnBetOne).setOnClickListener(clickHandler);
        findViewById(R.id.btnhelp).setOnClickListener(clickHandler);
        findViewById(R.id.btnResetCredits).setOnClickListener(clickHandler);
        findViewById(R.id.btnSpin).setOnClickListener(clickHandler);
        findViewById(R.id.btnVolume).setOnClickListener(clickHandler);

        wheelLeft = (Wheel)findViewById(R.id.WheelViewLeft);
        wheelMid = (Wheel)findViewById(R.id.WheelViewMid);
        wheelRight = (Wheel)findViewById(R.id.WheelViewRight);

        // All three wheels use the same symbol strip from Scores.
        wheelLeft.setBitmap(Scores.unitBgID);//set bitmap
        wheelMid.setBitmap(Scores.unitBgID);
        wheelRight.setBitmap(Scores.unitBgID);

        // One listener is shared by all three wheels, so stopCount counts stops across them and
        // acts on the third.
        wheelStopListener = new Wheel.OnWheelStopListener()
        {
            private int stopCount = 0;
            public void OnWheelStop(Wheel view, int Index)
            {
                stopCount ++;

                if(stopCount >= 3)
                {
                    // Reset before acting so the next spin starts counting from zero.
                    stopCount = 0;

                    //stopped by leaving: only remember the indexes
                    if (!normalStop)
                    {
                        leftIndex = wheelLeft.getStopIndex();
                        midIndex = wheelMid.getStopIndex();
                        rightIndex = wheelRight.getStopIndex();

                    } else
                    {
                       doStopWheel();
                    }
                }
            }
        };

        wheelLeft.setOnWheelStopListener(wheelStopListener);
        wheelMid.setOnWheelStopListener(wheelStopListener);
        wheelRight.setOnWheelStopListener(wheelStopListener);

        winText = (TextView)findViewById(R.id.winner_paid);
        coinText = (TextView)findViewById(R.id.coins);
        creditsText = (TextView)findViewById(R.id.credits);
        highestWinnings = (TextView)findViewById(R.id.highest_winnings);

        winText.setTypeface( Typeface.createFromAsset(getAssets(), "fonts/digifaw.ttf"));
        coinText.setTypeface( Typeface.createFromAsset(getAssets(), "fonts/digifaw.ttf"));
        creditsText.setTypeface( Typeface.createFromAsset(getAssets(), "fonts/digifaw.ttf"));
        highestWinnings.setTypeface( Typeface.createFromAsset(getAssets(), "fonts/digifaw.ttf"));

        onMotionListener = new SlotsGestureDetector.OnMotionListener()
        {
            @Override
            public void OnMotion(int type)
            {
                // Only a move to the left is acted on and opens help. Other gesture bits are
                // ignored here.
                if((type & SlotsGestureDetector.MOVE_LEFT) != 0)
                {
                    Help();
                }
            }
        };

        // Gestures reach this listener only through onTouchEvent.
        mSlotsGestureDetector.setOnMotionListener(onMotionListener);

    }

    /**
     * Spin and the bet and reset buttons are disabled while the wheels turn and re-enabled in
     * doStopWheel.
     */
    private View.OnClickListener clickHandler = new View.OnClickListener()
    {
        public void onClick(View view)
        {
            switch (view.getId()) {
                case R.id.btnScores:
                    doBtnScores();
                    break;
                case R.id.btnVolume:
                    if (Volume == 1)
                    {
                        // Turning sound off also pauses any sound that is playing; turning it on
                        // starts nothing until the next doPlaySound.
                        Volume = 0;
                        playSound.pause();
                        ((ImageButton)findViewById(R.id.btnVolume)).setBackgroundResource(R.drawable.volume_off);
                    } else
                    {
                        Volume = 1;
                        ((ImageButton)findViewById(R.id.btnVolume)).setBackgroundResource(R.drawable.volume_on);
                    }
                    break;
                case R.id.btnhelp:
                    Help();
                    break;
                case R.id.btnResetCredits:
                    doPlaySound(R.raw.swin);
                    // Resetting credits is the path that re-enables spin after credits have run
                    // out.
                    mScores.resetCredits();
                    showData();
                    ((ImageButton)findViewById(R.id.btnSpin)).setEnabled(true);
                    break;
                case R.id.btnBetOne:
                    doPlaySound(R.raw.insert);
                    mScores.betOneCoins();
                    coinText.setText(Integer.toString(mScores.getCoinsPlayed()));
                    break;
                case R.id.btnBetMax:
                    doPlaySound(R.raw.insertthree);
                    mScores.betMaxCoins();
                    coinText.setText(Integer.toString(mScores.getCoinsPlayed()));
                    break;
                case R.id.btnSpin:
                    // Highlight flags are cleared on every spin press, even one ignored because
                    // the wheels are still turning.
                    mScores.resetAllHighLight();
                    // A press while any wheel still turns does nothing else.
                    if (wheelLeft.getVelocity() == 0 && wheelMid.getVelocity() == 0
                          && wheelRight.getVelocity() == 0)
                    {
                        // A pending win makes this press a collect instead of a spin: winnings 20
                        // and credits 5 give credits 25 and winnings 0, and the break skips the
                        // spin.
                        if(mScores.getWinnerPaid() != 0)
                        {
                            doPlaySound(R.raw.mwin);
                            //convert WinnerPaid to Credits
                            mScores.setCredits(mScores.getWinnerPaid() + mScores.getCredits());
                            mScores.setWinnerPaid(0);
                            mScores.resetHighestWinnings();
                            mScores.resetCoinPlayed();
                            
                            showData();
                            
                            break;
                        }

                        doPlaySound(R.raw.pull);

                        doPlaySound(R.raw.casino4);

                        // The bet is taken from credits before the wheels start; credits 10 with 3
                        // coins played leave 7.
                        mScores.setCredits(mScores.getCredits() - mScores.getCoinsPlayed());
                        creditsText.setText(Integer.toString(mScores.getCredits()));
                        // stop indexes of the three wheels

                        int[] result = mScores.productionRandom();

                        // productionRandom gives each wheel's target stop index; the second
                        // argument is 2000 to 2099 for each wheel, and the last three differ per
                        // wheel.
                        wheelLeft.start(result[0], (int)Math.abs((Math.random() *100)) + 2000, 900, 1200, 1500);
                        wheelMid.start(result[1], (int)Math.abs((Math.random() *100)) + 2000, 1200, 1400, 1500);
                        wheelRight.start(result[2], (int)Math.abs((Math.random() *100)) + 2000, 1500, 1500, 1500);

                        ((ImageButton)findViewById(R.id.btnSpin)).setEnabled(false);
                        ((ImageButton)findViewById(R.id.btnResetCredits)).setEnabled(false);
                        ((ImageButton)findViewById(R.id.btnBetOne)).setEnabled(false);
                        ((ImageButton)findViewById(R.id.btnBetMax)).setEnabled(false);
                    }
                    break;
                default:
                    break;
            }
        }
    };

    /**
     * stop Listener
     */
    private Wheel.OnWheelStopListener wheelStopListener;
    
    /**
     * Must run after initViewData, since it restores wheel positions, the volume button image and
     * the text views.
     */
    public void initDatabaseData()
    {
        mScores = new Scores();
        mSlotsDatabase = new SlotsDatabase(this, SlotsDatabase.DATABASE_NAME, null, SlotsDatabase.DATABASE_VERSION);

        Cursor cur = mSlotsDatabase.fetchAllData("User",
              SlotsDatabase.TABLE_USER_COLUMNS);
        // The saved user row is read only when exactly one exists; otherwise the values from a new
        // Scores stay.
        if(cur.getCount() == 1)//only 1 row
        {
            cur.moveToFirst();
            mScores.setCredits(cur.getInt(cur.getColumnIndex("credits")));
            mScores.setWinnerPaid(cur.getInt(cur.getColumnIndex("winner_paid")));
            mScores.setCoinsPlayed(cur.getInt(cur.getColumnIndex("coins_played")));
            mScores.resetCoinPlayed();
            leftIndex = cur.getInt(cur.getColumnIndex("left_index"));
            midIndex = cur.getInt(cur.getColumnIndex("mid_index"));
            rightIndex = cur.getInt(cur.getColumnIndex("right_index"));

            Volume = cur.getInt(cur.getColumnIndex("volume"));
            if(Volume == 1)
            {
                ((ImageButton)findViewById(R.id.btnVolume)).setBackgroundResource(R.drawable.volume_on);
            } else
            {
                ((ImageButton)findViewById(R.id.btnVolume)).setBackgroundResource(R.drawable.volume_off);
            }

           // The wheels start at the positions saved on the last exit.
           wheelLeft.setInitIndex(leftIndex);
           wheelMid.setInitIndex(midIndex);
           wheelRight.setInitIndex(rightIndex);
        }
        cur.close();

        cur = mSlotsDatabase.fetchAllData("Recharge",
              SlotsDatabase.TABLE_RECHARGE_COLUMNS);
        // The recharge total is added to winner paid below, so the next spin press collects it
        // into credits.
        int totalRecharge = 0;
        int recharge;
        ContentValues cv;
        // Each non-zero recharge row is added to the total and set to 0 in the database, so it is
        // counted only once; rows 10, 0 and 5 give 15.
        if(cur.moveToFirst())
        {
            do
            {
                recharge = cur.getInt(cur.getColumnIndex("recharge"));
                if(recharge != 0)
                {
                    totalRecharge += recharge;
                    int id = cur.getInt(cur.getColumnIndex("_id"));
                    cv = new ContentValues();
                    cv.put("recharge", 0);
                    mSlotsDatabase.updateData("Recharge", id, cv);
                }
            }while(cur.moveToNext());
        }
        cur.close();

        // recharge to mScores
        mScores.setWinnerPaid(mScores.getWinnerPaid() + totalRecharge);
        // With neither credits nor pending winnings, the recharge included, there is nothing to
        // spend, so spin starts disabled.
        if(mScores.getWinnerPaid() + mScores.getCredits() <= 0)
        {
            ((ImageButton)findViewById(R.id.btnSpin)).setEnabled(false);
        }
        showData();

        // A null cursor means there is no top row for user 0 yet, so the zero-filled list is
        // inserted.
        cur = mSlotsDatabase.queryOneUserTop(0);
        if(cur == null)
        {
            mSlotsDatabase.insertTop(0,top);
        } else
        {
           for(int i = 0; i < top.length; i++)
           {
               // Column offset 2 skips the first two columns of the top table; the same names key
               // the Bundle in doBtnScores.
               top[i] = cur.getInt(cur.getColumnIndex(SlotsDatabase.TABLE_TOP_COLUMNS[i + 2]));
           }
           cur.close();
        }

        count = Scores.defaultCount;
        // Counts load the same way: stored counters are pushed into mScores, or the defaults are
        // inserted for user 0.
        cur = mSlotsDatabase.queryOneUserCount(0);
        if(cur != null)
        {
            for(int i = 0; i < count.length; i++)
            {
                count[i] = cur.getInt(cur.getColumnIndex(SlotsDatabase.TABLE_WINCOUNT_COLUMNS[i + 2]));
            }
            cur.close();
            setAllCount(count);
        } else
        {
            mSlotsDatabase.insertCount(0, count);
        }
    }

    /**
     * help menu
     */
    private void Help()
    {
        // Help opens only while all three wheels are idle, for both the help button and the left
        // swipe.
        if(wheelLeft.getVelocity() == 0 && wheelMid.getVelocity() == 0
              && wheelRight.getVelocity() == 0)
        {
            Intent helpIntent = new Intent(this, Help.class);
            startActivity(helpIntent);
        }
    }

    /**
     * Show the value to screen
     */
    private void showData()
    {
        highestWinnings.setText(Integer.toString(mScores.getHighestWinnings()));
        winText.setText(Integer.toString(mScores.getWinnerPaid()));
        coinText.setText(Integer.toString(mScores.getCoinsPlayed()));
        creditsText.setText(Integer.toString(mScores.getCredits()));
    }

    /**
     * Inserts sorces into the descending list in place and returns the same array. Its slot is the
     * first entry it strictly exceeds; entries from there shift down one and the last drops off.
     * With [50,40,30,0,...] and 35 the slot is 2, giving [50,40,35,30,0,...]. A score equal to an
     * entry goes below it, and one not above any entry leaves the list unchanged.
     */
    private int[] topOrder(int[] top, int sorces)
    {
        int index = -1;
        int i = 0;
        for(i = 0; i < top.length; i++)
        {
            if(sorces > top[i])
            {
                index = i;
                break;
            }
        }
        if(index != -1)
        {
            for(i = top.length -1; i > index; i--)
            {
                top[i] = top[i-1];
            }
            // The shifting loop ends with i equal to index, so this writes the slot.
            top[i] = sorces;
            return top;
        } else return top;

    }


    /**
     * The index order must match getAllCount and the count table's columns from offset 2, so count
     * needs at least 18 entries.
     */
    private void setAllCount(int[] count)
    {
        mScores.setTotalWheelCount(count[0]);
        mScores.setTempWheelCount(count[1]);
        mScores.setWinTotalCount(count[2]);
        mScores.setWinDIAMOND_3Count(count[3]);
        mScores.setWinMONEY_3Count(count[4]);
        mScores.setWinNUMBER7Count_3(count[5]);
        mScores.setWinBAR3_3Count(count[6]);
        mScores.setWinBAR2_3Count(count[7]);
        mScores.setWinBAR1_3Count(count[8]);
        mScores.setWinCHERY_3Count(count[9]);
        mScores.setWinCHERY_2Count(count[10]);
        mScores.setWinBAR1_2Count(count[11]);
        mScores.setWinCHERY_1Count(count[12]);
        mScores.setWinBELL_3Count(count[13]);
        mScores.setWinGRAPES_3Count(count[14]);
        mScores.setWinTOMATO_3Count(count[15]);
        mScores.setOthersCount(count[16]);
        mScores.setMinitrim(count[17]);
    }

    /**
     * Fills and returns the count field itself, in the order setAllCount reads.
     */
    private int[] getAllCount()
    {
        count[0] = mScores.getTotalWheelCount();
        count[1] = mScores.getTempWheelCount();
        count[2] = mScores.getWinTotalCount();
        count[3] = mScores.getWinDIAMOND_3Count();
        count[4] = mScores.getWinMONEY_3Count();
        count[5] = mScores.getWinNUMBER7Count_3();
        count[6] = mScores.getWinBAR3_3Count();
        count[7] = mScores.getWinBAR2_3Count();
        count[8] = mScores.getWinBAR1_3Count();
        count[9] = mScores.getWinCHERY_3Count();
        count[10] = mScores.getWinCHERY_2Count();
        count[11] = mScores.getWinBAR1_2Count();
        count[12] = mScores.getWinCHERY_1Count();
        count[13] = mScores.getWinBELL_3Count();
        count[14] = mScores.getWinGRAPES_3Count();
        count[15] = mScores.getWinTOMATO_3Count();
        count[16] = mScores.getOthersCount();
        count[17] = mScores.getMinitrim();
        return count;
    }


    private void doBtnScores()
    {
        // Top receives the list as ten ints keyed by the same column names used in the database.
        Intent intent = new Intent();
        intent.setClass(SlotMachine.this, Top.class);//go to second activity
        Bundle bundle = new Bundle();//transfer the arrays
        for(int i = 0; i < top.length; i++)
        {
           bundle.putInt(SlotsDatabase.TABLE_TOP_COLUMNS[i + 2], top[i]);
        }
        intent.putExtras(bundle);
        startActivity(intent);
    }

}
