/*
 * Opens signinuserdata.db at schema version 1 and creates the signinuser table that
 * SignInUserInfoDB reads and writes.
 */
package com.youku.crazytogether.provider;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.youku.laifeng.baseutil.utils.Logger;

public class SignInUserInfoDBHelper extends SQLiteOpenHelper {

	public SignInUserInfoDBHelper(Context context) {
		super(context, "signinuserdata.db", null, 1);
	}
	
	@Override
	public void onCreate(SQLiteDatabase db) {
		String sql = "create table signinuser (_id integer primary key,id long,lastTimeStamp text )";
		db.execSQL(sql);
		Logger.debug("SignInUserInfoDBHelper", "onCreate[]");
	}
	
	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
		// Any version change drops the table and all stored timestamps, then recreates it empty.
		db.execSQL("drop table if exists signinuser");
		onCreate(db);
	}
}
