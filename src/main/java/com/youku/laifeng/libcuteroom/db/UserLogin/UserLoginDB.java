/*
 * Keeps one logged-in user record in a single SQLite table whose column names come from FILEDS by
 * index. SQLiteOpenHelper calls onCreate for a new database, which builds all 24 columns. It calls
 * onUpgrade when the version given to the constructor is higher than the stored one. Only the step
 * from 2 to 3 does work: updateto3 adds the columns from index 5 through 23 to the existing table.
 * Both paths log SQL errors and swallow them.
 */
package com.youku.laifeng.libcuteroom.db.UserLogin;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.util.Log;

public class UserLoginDB extends SQLiteOpenHelper {
	private String TAG = "UserLoginDB";
	
	public static final String TABLE_NAMELOGIN_WAY_YOUKU = "userdbyouku";
	
	/**
	 * The position of each name is the index both SQL builders use, so inserting or moving a name
	 * changes which type each column gets; for example, index 5 "isanchor" is created as int.
	 */
	public static final String[] FILEDS = { "uid", "usertype", "token", "secretKey", "username", "isanchor", "userlevel",
		"anchorlevel", "faceurl", "coins", "gender", "birthday", "hasexp", "city", "needexp", "telnum", "fwurcount",
		"roomid", "nextshow", "posturl", "logined", "banspeak", "kickout", "attention" };
	
	
	public UserLoginDB(Context context, String name, SQLiteDatabase.CursorFactory factory, int version) {
		super(context, name, factory, version);
	}

	@Override
	public void onCreate(SQLiteDatabase db) {
		Log.d(TAG, "onCreate");
		try {
			// An upgraded table gets attention before logined, banspeak and kickout, while a new
			// one gets it after them, so read columns by name rather than by position.
			String creatCommand = "create table " + TABLE_NAMELOGIN_WAY_YOUKU + " (" + FILEDS[0] + " long, "
					+ FILEDS[1] + " int, " + FILEDS[2] + " varchar[256], " + FILEDS[3] + " varchar[256], "
					+ FILEDS[4] + " varchar[256], " + FILEDS[5] + " int, " + FILEDS[6] + " int, " + FILEDS[7]
					+ " int, " + FILEDS[8] + " varchar[256], " + FILEDS[9] + " long, " + FILEDS[10] + " int, "
					+ FILEDS[11] + " varchar[256], " + FILEDS[12] + " long, " + FILEDS[13] + " int, " + FILEDS[14]
					+ " long, " + FILEDS[15] + " varchar[256], " + FILEDS[16] + " int, " + FILEDS[17] + " int, "
					+ FILEDS[18] + " long,  " + FILEDS[19] + " varchar[256], " + FILEDS[20] + " int, " + FILEDS[21] 
					+ " int, " + FILEDS[22] + " int, " + FILEDS[23] + " varchar[256])";

			db.execSQL(creatCommand);
		} catch (Exception e) {
			// The error is only logged and onCreate returns normally, so the helper still counts
			// the database as created even when the table was not made.
			Log.e(TAG, e.getMessage());
		}
	}

	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
		// Only the exact pair 2→3 runs a migration; any other pair, such as 1→3 or 3→4, leaves the
		// table unchanged and only logs.
		if(oldVersion == 2 && newVersion == 3){
			updateto3(db);
		}
		Log.d(TAG, "onUpgrade");
		
	}
	
	/**
	 * Adds 19 columns with one ALTER each. An error stops the remaining statements, and the
	 * columns already added stay.
	 */
	private void updateto3(SQLiteDatabase db) {
		try {
			db.execSQL("alter table " + TABLE_NAMELOGIN_WAY_YOUKU + " add "
					+ FILEDS[5] + " int");
			db.execSQL("alter table " + TABLE_NAMELOGIN_WAY_YOUKU + " add "
					+ FILEDS[6] + " int");
			db.execSQL("alter table " + TABLE_NAMELOGIN_WAY_YOUKU + " add "
					+ FILEDS[7] + " int");
			db.execSQL("alter table " + TABLE_NAMELOGIN_WAY_YOUKU + " add "
					+ FILEDS[8] + " varchar[256]");
			db.execSQL("alter table " + TABLE_NAMELOGIN_WAY_YOUKU + " add "
					+ FILEDS[9] + " long");
			db.execSQL("alter table " + TABLE_NAMELOGIN_WAY_YOUKU + " add "
					+ FILEDS[10] + " int");
			db.execSQL("alter table " + TABLE_NAMELOGIN_WAY_YOUKU + " add "
					+ FILEDS[11] + " varchar[256]");
			db.execSQL("alter table " + TABLE_NAMELOGIN_WAY_YOUKU + " add "
					+ FILEDS[12] + " long");
			db.execSQL("alter table " + TABLE_NAMELOGIN_WAY_YOUKU + " add "
					+ FILEDS[13] + " int");
			db.execSQL("alter table " + TABLE_NAMELOGIN_WAY_YOUKU + " add "
					+ FILEDS[14] + " long");
			db.execSQL("alter table " + TABLE_NAMELOGIN_WAY_YOUKU + " add "
					+ FILEDS[15] + " varchar[256]");
			db.execSQL("alter table " + TABLE_NAMELOGIN_WAY_YOUKU + " add "
					+ FILEDS[16] + " int");
			db.execSQL("alter table " + TABLE_NAMELOGIN_WAY_YOUKU + " add "
					+ FILEDS[17] + " int");
			db.execSQL("alter table " + TABLE_NAMELOGIN_WAY_YOUKU + " add "
					+ FILEDS[18] + " long");
			db.execSQL("alter table " + TABLE_NAMELOGIN_WAY_YOUKU + " add "
					+ FILEDS[19] + " varchar[256]");
			db.execSQL("alter table " + TABLE_NAMELOGIN_WAY_YOUKU + " add "
					+ FILEDS[23] + " varchar[256]");
			db.execSQL("alter table " + TABLE_NAMELOGIN_WAY_YOUKU + " add "
					+ FILEDS[20] + " int");
			db.execSQL("alter table " + TABLE_NAMELOGIN_WAY_YOUKU + " add "
					+ FILEDS[21] + " int");
			db.execSQL("alter table " + TABLE_NAMELOGIN_WAY_YOUKU + " add "
					+ FILEDS[22] + " int");
		} catch (Exception e) {
			Log.e(TAG, e.getMessage());
		}
	}

}
