/*
 * Wraps an Android SQLite database of four tables, User, Recharge, WinCount and Top, whose schemas
 * are built from the column-name constants. Generic insert, update, delete and fetch methods
 * address rows by _id in whatever table the caller names. The Top and WinCount helpers instead
 * find a row by user_id: they scan the whole table for the first matching row, then write through
 * the generic methods. Their int arrays map by position onto the column arrays from index 2 on,
 * past _id and user_id, so array order must follow those column arrays.
 */
package com.evnovia.slotmachine;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

public class SlotsDatabase extends SQLiteOpenHelper {

    public static final String DATABASE_NAME = "SlotsMachine.db";
    public static final int DATABASE_VERSION = 1;
    // table name
    public static final String TABLE_NAME_USER = "User";
    public static final String TABLE_NAME_RECHARGE = "Recharge";
    public static final String TABLE_NAME_WINCOUNT = "WinCount";
    public static final String TABLE_NAME_TOP = "Top";
    //column key
    public static final String KEY_ID = "_id";
    public static final String KEY_USERID = "user_id";
    public static final String KEY_USERNAME = "username";
    public static final String KEY_PASSWORD = "password";
    public static final String KEY_CREDITS = "credits";
    public static final String KEY_WINNERPAID = "winner_paid";
    public static final String KEY_COINSPLAYED = "coins_played";
    public static final String KEY_LEFTINDEX = "left_index";
    public static final String KEY_MIDINDEX = "mid_index";
    public static final String KEY_RIGHTINDEX = "right_index";
    public static final String KEY_VOLUME = "volume";
    public static final String KEY_SERIALNUMBER = "serial_number";
    public static final String KEY_RECHARGE = "recharge";

    public static final String KEY_TOTALWHEELCOUNT= "totalWheelCount";
    public static final String KEY_TEMPWHEELCOUNT= "tempWheelCount";
    public static final String KEY_WINTOTALCOUNT= "winTotalCount";
    public static final String KEY_WINDIAMOND_3COUNT = "winDIAMOND_3Count";
    public static final String KEY_WINMONEY_3COUNT = "winMONEY_3Count";
    public static final String KEY_WINNUMBER7_3COUNT = "winNUMBER7_3Count";
    public static final String KEY_WINBAR3_3COUNT = "winBAR3_3Count";
    public static final String KEY_WINBAR2_3COUNT = "winBAR2_3Count";
    public static final String KEY_WINBAR1_3COUNT = "winBAR1_3Count";
    public static final String KEY_WINCHERY_3COUNT = "winCHERY_3Count";
    public static final String KEY_WINCHERY_2COUNT = "winCHERY_2Count";
    public static final String KEY_WINBAR1_2COUNT = "winBAR1_2Count";
    public static final String KEY_WINCHERY_1COUNT = "winCHERY_1Count";
    public static final String KEY_WINBELL_3COUNT = "winBELL_3Count";
    public static final String KEY_WINGRAPES_3COUNT = "winGRAPES_3Count";
    public static final String KEY_WINTOMATO_3COUNT = "winTOMATO_3Count";
    public static final String KEY_OTHERSCOUNT = "othersCount";
    public static final String KEY_MINITRIM = "minitrim";

    public static final String KEY_TOP1 = "top1";
    public static final String KEY_TOP2 = "top2";
    public static final String KEY_TOP3 = "top3";
    public static final String KEY_TOP4 = "top4";
    public static final String KEY_TOP5 = "top5";
    public static final String KEY_TOP6 = "top6";
    public static final String KEY_TOP7 = "top7";
    public static final String KEY_TOP8 = "top8";
    public static final String KEY_TOP9 = "top9";
    public static final String KEY_TOP10 = "top10";

    //user table
    public static final String CREATE_TABLE_USER = "CREATE TABLE " + TABLE_NAME_USER + " (" +
            KEY_ID + " INTEGER PRIMARY KEY," +
            KEY_USERID + " INTEGER," +
            KEY_USERNAME + " TEXT," +
            KEY_PASSWORD + " TEXT," +
            KEY_CREDITS + " INTEGER," +
            KEY_WINNERPAID + " INTEGER," +
            KEY_COINSPLAYED + " INTEGER," +
            KEY_LEFTINDEX + " INTEGER," +
            KEY_MIDINDEX + " INTEGER," +
            KEY_RIGHTINDEX + " INTEGER," +
            KEY_VOLUME + " INTEGER," +
            KEY_RECHARGE + " INTEGER" + ")";

    //recharge table
    public static final String CREATE_TABLE_RECHARGE = "CREATE TABLE " + TABLE_NAME_RECHARGE+ " (" +
            KEY_ID + " INTEGER PRIMARY KEY," +
            KEY_SERIALNUMBER + " INTEGER," +
            KEY_RECHARGE + " INTEGER," +
            KEY_USERID + " INTEGER" + ")";

    public static final String CREATE_TABLE_WINCOUNT = "CREATE TABLE " + TABLE_NAME_WINCOUNT + " (" +
            KEY_ID + " INTEGER PRIMARY KEY," +
            KEY_USERID + " INTEGER," +
            KEY_TOTALWHEELCOUNT + " INTEGER," +
            KEY_TEMPWHEELCOUNT + " INTEGER," +
            KEY_WINTOTALCOUNT + " INTEGER," +
            KEY_WINDIAMOND_3COUNT + " INTEGER," +
            KEY_WINMONEY_3COUNT + " INTEGER," +
            KEY_WINNUMBER7_3COUNT + " INTEGER," +
            KEY_WINBAR3_3COUNT + " INTEGER," +
            KEY_WINBAR2_3COUNT + " INTEGER," +
            KEY_WINBAR1_3COUNT + " INTEGER," +
            KEY_WINCHERY_3COUNT + " INTEGER," +
            KEY_WINCHERY_2COUNT + " INTEGER," +
            KEY_WINBAR1_2COUNT + " INTEGER," +
            KEY_WINCHERY_1COUNT + " INTEGER," +
            KEY_WINBELL_3COUNT + " INTEGER," +
            KEY_WINGRAPES_3COUNT + " INTEGER," +
            KEY_WINTOMATO_3COUNT + " INTEGER," +
            KEY_OTHERSCOUNT + " INTEGER," +
            KEY_MINITRIM + " INTEGER" + ")";


    public static final String CREATE_TABLE_TOP = "CREATE TABLE " + TABLE_NAME_TOP + " (" +
            KEY_ID + " INTEGER PRIMARY KEY," +
            KEY_USERID + " INTEGER," +
            KEY_TOP1 + " INTEGER," +
            KEY_TOP2 + " INTEGER," +
            KEY_TOP3 + " INTEGER," +
            KEY_TOP4 + " INTEGER," +
            KEY_TOP5 + " INTEGER," +
            KEY_TOP6 + " INTEGER," +
            KEY_TOP7 + " INTEGER," +
            KEY_TOP8 + " INTEGER," +
            KEY_TOP9 + " INTEGER," +
            KEY_TOP10 + " INTEGER" + ")";

    /**
     * These arrays serve as query projections and, in insertDatatoTable and updateDataForTable, as
     * the position map for int data: entry 2+i receives data[i], so reordering them changes which
     * column each value lands in.
     */
    public static final String[] TABLE_USER_COLUMNS = {KEY_ID, KEY_USERID, KEY_USERNAME, KEY_PASSWORD,
                                                KEY_CREDITS, KEY_WINNERPAID, KEY_COINSPLAYED,
                                                KEY_LEFTINDEX, KEY_MIDINDEX, KEY_RIGHTINDEX,
                                                KEY_VOLUME, KEY_RECHARGE };
    public static final String[] TABLE_RECHARGE_COLUMNS = {KEY_ID, KEY_SERIALNUMBER,
                                                KEY_RECHARGE, KEY_USERID };
    public static final String[] TABLE_WINCOUNT_COLUMNS = {KEY_ID, KEY_USERID,
                                                KEY_TOTALWHEELCOUNT,KEY_TEMPWHEELCOUNT,KEY_WINTOTALCOUNT,
                                                KEY_WINDIAMOND_3COUNT, KEY_WINMONEY_3COUNT, KEY_WINNUMBER7_3COUNT, 
                                                KEY_WINBAR3_3COUNT, KEY_WINBAR2_3COUNT, KEY_WINBAR1_3COUNT,
                                                KEY_WINCHERY_3COUNT, KEY_WINCHERY_2COUNT,
                                                KEY_WINBAR1_2COUNT, KEY_WINCHERY_1COUNT,
                                                KEY_WINBELL_3COUNT, KEY_WINGRAPES_3COUNT, KEY_WINTOMATO_3COUNT,
                                                KEY_OTHERSCOUNT, KEY_MINITRIM};
    public static final String[] TABLE_TOP_COLUMNS = {KEY_ID, KEY_USERID, 
                                                KEY_TOP1, KEY_TOP2, KEY_TOP3, KEY_TOP4, KEY_TOP5,
                                                KEY_TOP6, KEY_TOP7, KEY_TOP8, KEY_TOP9, KEY_TOP10};
    
    /**
     * Name, factory and version pass straight to SQLiteOpenHelper; the database opens on the first
     * getWritableDatabase or getReadableDatabase call, which is when onCreate or onUpgrade runs.
     */
    public SlotsDatabase(Context context, String name,
            SQLiteDatabase.CursorFactory factory, int version) {
        super(context, name, factory, version);
    }

    /**
     * Runs once, when the database file is first created, building all four tables empty.
     */
    @Override
    public void onCreate(SQLiteDatabase db) {
        db.execSQL(CREATE_TABLE_USER);
        db.execSQL(CREATE_TABLE_RECHARGE);
        db.execSQL(CREATE_TABLE_WINCOUNT);
        db.execSQL(CREATE_TABLE_TOP);
    }

    /**
     * Runs when the version passed to the constructor is above the stored one; every table is
     * dropped and recreated empty, so all user, recharge, count and top rows are lost rather than
     * migrated.
     */
    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        db.execSQL("DROP TABLE IF EXISTS " + TABLE_NAME_USER);
        db.execSQL("DROP TABLE IF EXISTS " + TABLE_NAME_RECHARGE);
        db.execSQL("DROP TABLE IF EXISTS " + TABLE_NAME_WINCOUNT);
        db.execSQL("DROP TABLE IF EXISTS " + TABLE_NAME_TOP);
        onCreate(db);
    }

    /**
     * Returns the new row's _id, or -1 when SQLite rejects the insert. _id is given as the
     * null-column hack, so an empty ContentValues still produces a row with only the key set.
     */
    public long insertData(String table,  ContentValues cv) {
        SQLiteDatabase db = getWritableDatabase();  
        return db.insert(table, KEY_ID, cv);    
    }

    /**
     * True when at least one row had that _id; an unknown id updates nothing and returns false.
     */
    public boolean updateData(String table, long id, ContentValues cv) {    
        SQLiteDatabase db = getWritableDatabase();  
        return db.update(table, cv, KEY_ID + "=" + id, null) > 0;   
    }

    /**
     * Same match and result as updateData, deleting instead.
     */
    public boolean deleteData(String table, long id) {  
        SQLiteDatabase db = getWritableDatabase();
        return db.delete(table, KEY_ID + "=" + id, null) > 0;   
    }

    /**
     * Returns every row, unordered and not yet positioned, so the caller must move the cursor
     * before reading and close it afterwards.
     */
    public Cursor fetchAllData(String table, String[] columns) { 
        SQLiteDatabase db = getReadableDatabase();  
        return db.query(table, columns, null, null, null, null, null);  
    }

    public Cursor fetchData(String table, String[] columns, long id) 
            throws SQLException {   
        SQLiteDatabase db = getReadableDatabase();  
        // Distinct query for the row with that _id. When no row matches, moveToFirst returns false
        // and the cursor is empty rather than null, so callers should check getCount before
        // reading.
        Cursor mCursor = db.query(true, table, columns, 
        		KEY_ID + "=" + id, null, 
        		null, null, null, null);  
        if (mCursor != null) {   
            mCursor.moveToFirst();   
        }   
        return mCursor; 
    }
    
    /**
     * Builds one row: user_id from uid, then data[i] into tablecolumns[2+i]. For Top, with 12
     * columns, up to 10 values fit, with data[0] landing in top1. A longer array throws
     * ArrayIndexOutOfBoundsException, and a shorter one leaves the remaining columns NULL.
     */
    private long insertDatatoTable(String table, int uid, String[] tablecolumns, int[] data) {
    	ContentValues cv = new ContentValues();
    	cv.put(KEY_USERID, uid);
    	for (int i = 0; i < data.length; i++) {
    		cv.put(tablecolumns[2+i], data[i]);
    	}
    	return insertData(table, cv);
    }
    
    /**
     * Cursor over all rows, not yet positioned; whoever receives it must close it.
     */
    private Cursor queryAllUserData(String table,  String[] tablecolumns) {
    	SQLiteDatabase db = getReadableDatabase();
    	return db.query(table, tablecolumns, null, null, null, null, null);
    }
    
    /**
     * Linear scan over every row of the table, returning the cursor left positioned on the first
     * row whose user_id equals uid. Returns null, the scan's cursor closed, when no row matches or
     * the table is empty; a returned cursor is the caller's to close.
     */
    private Cursor queryOneUserData(String table,  String[] tablecolumns, int uid) {
    	Cursor mCursor = queryAllUserData(table, tablecolumns);
    	if (mCursor != null) {
    		int count = mCursor.getCount();
    		mCursor.moveToFirst();
    		for (int i = 0; i < count; i++) {
    			// getColumnIndex is looked up again on every row. When a uid has several rows,
    			// only the first in query order is ever found.
    			if (mCursor.getInt(mCursor.getColumnIndex(KEY_USERID)) == uid)
    				return mCursor;
    			mCursor.moveToNext();
    		}
    		mCursor.close();
    		return null;
    	}else {
    		return null;
    	}
    }
    
    /**
     * Finds the first row for uid, keeps its _id and closes the cursor before writing. Only the
     * columns covered by data change, by the same 2+i mapping used on insert. For example, data of
     * length 3 on WinCount sets totalWheelCount, tempWheelCount and winTotalCount and leaves the
     * rest as they were. Returns false without writing when uid has no row.
     */
    private boolean updateDataForTable(String table,  String[] tablecolumns, int uid, int[] data) {
    	Cursor mCursor = queryOneUserData(table, tablecolumns, uid);
    	if (mCursor != null) {
    		long id = mCursor.getLong(mCursor.getColumnIndex(KEY_ID));
    		mCursor.close();
    		ContentValues cv = new ContentValues();
    		for (int i = 0; i < data.length; i++) {
        		cv.put(tablecolumns[2+i], data[i]);
        	}
    	return updateData(table, id, cv);
    	}else {
    		return false;
    	}
    }
    //****************************************************************************************
    //query top data
    public long insertTop(int uid, int[] data) {
    	// Adds a new Top row without checking for an existing one for uid, so two calls give two
    	// rows, of which updateTop and queryOneUserTop only reach the first.
    	return insertDatatoTable(TABLE_NAME_TOP, uid, TABLE_TOP_COLUMNS, data);
    }
    
    public Cursor queryAllUserTop() {
    	return queryAllUserData(TABLE_NAME_TOP, TABLE_TOP_COLUMNS);
    }
    
    public Cursor queryOneUserTop(int uid) {
    	// Cursor positioned on the first row for uid, or null; the caller closes it.
    	return queryOneUserData(TABLE_NAME_TOP, TABLE_TOP_COLUMNS, uid);
    }
    
    public boolean updateTop(int uid, int[] data) {
    
    	// data[0] goes to top1, through data[9] to top10.
    	return updateDataForTable(TABLE_NAME_TOP, TABLE_TOP_COLUMNS, uid, data);
    }
    //*****************************************************************************************
    //query win count data
    public long insertCount(int uid, int[] data) {
    	// Takes up to 18 values, from data[0] for totalWheelCount through data[17] for minitrim,
    	// in TABLE_WINCOUNT_COLUMNS order.
    	return insertDatatoTable(TABLE_NAME_WINCOUNT, uid, TABLE_WINCOUNT_COLUMNS, data);
    }
    
    public Cursor queryAllUserCount() {
    	return queryAllUserData(TABLE_NAME_WINCOUNT, TABLE_WINCOUNT_COLUMNS);
    }
    
    public Cursor queryOneUserCount(int uid) {
    	return queryOneUserData(TABLE_NAME_WINCOUNT, TABLE_WINCOUNT_COLUMNS, uid);
    }
    
    public boolean updateCount(int uid, int[] data) {
    
    	// Returns false when the user has no WinCount row yet, so a first write needs insertCount.
    	return updateDataForTable(TABLE_NAME_WINCOUNT, TABLE_WINCOUNT_COLUMNS, uid, data);
    }
    

}
