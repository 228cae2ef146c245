/*
 * Creates and versions the sign-in SQLite database file and its single table, which
 * SignInUserInfoDB reads and writes.
 */
package com.youku.crazytogether.app.components.db.signIn;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.youku.laifeng.baseutil.utils.MyLog;

public class SignInUserInfoDBHelper extends SQLiteOpenHelper {
	private static final String TAG = "SignInUserInfoDBHelper";

	public static final String TABLE_NAME = "signinuser";
	private static final String DATABASE_NAME = "signinuserdata.db";

	private static final int DATABASE_VERSION = 1;

	public SignInUserInfoDBHelper(Context context) {
		super(context, DATABASE_NAME, null, DATABASE_VERSION);
	}

	@Override
	public void onCreate(SQLiteDatabase db) {
		// _id is the integer primary key, id is the value callers search on, and lastTimeStamp is
		// text, so timestamps are read back as strings.
		String sql = "create table "
				+ TABLE_NAME
				+ " (_id integer primary key,id long,lastTimeStamp text "
				+ ")";
		db.execSQL(sql);
		MyLog.i(TAG, "onCreate[]");
	}

	/**
	 * Drops and recreates the table, so every stored timestamp is lost on a version change.
	 */
	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
		String sql = "drop table if exists " + TABLE_NAME;
		db.execSQL(sql);
		onCreate(db);
	}
}
