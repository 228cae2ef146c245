/*
 * Stores one last sign-in timestamp string per user id in the signinuser table. Each call opens
 * the database and closes it before returning. Rows are matched on the id column, not on _id.
 * updateLastTimeStamp changes nothing when no row exists, so a new user needs insert first, and
 * exists tells which case applies.
 */
package com.youku.crazytogether.provider;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

public class SignInUserInfoDB {
	
	private static SignInUserInfoDB instance = null;
	
	private SignInUserInfoDBHelper dbHelper = null;
	
	public SignInUserInfoDB(Context context){
		dbHelper = new SignInUserInfoDBHelper(context);
	}
	
	/**
	 * The double-checked lock creates one shared instance. The context from the first call is the
	 * one kept, and later contexts are ignored.
	 */
	public static SignInUserInfoDB getInstance(Context context){
		if(instance == null){
			synchronized (SignInUserInfoDB.class) {
				if(instance == null){
					instance = new SignInUserInfoDB(context);
				}
			}
		}
		return instance;
		
	}
	
	public long insert(ContentValues values){
		SQLiteDatabase db = dbHelper.getWritableDatabase();
		// SQLiteDatabase.insert returns the new row id, or -1 on failure.
		long effectedRow = db.insert("signinuser", null, values);
		db.close();
		return effectedRow;
	}
	
	public String getLastTimeStamp(long userID){
		String lastTimeStamp = "";
		SQLiteDatabase db = dbHelper.getReadableDatabase();
		Cursor cursor = db.rawQuery("select * from signinuser where id = " + userID, null);
		// With several rows for one id only the first is read; with none, the empty string is
		// returned.
		if(cursor != null && cursor.getCount() > 0){
			cursor.moveToFirst();
			lastTimeStamp = cursor.getString(cursor.getColumnIndex("lastTimeStamp"));
		}
		if(cursor != null){
			cursor.close();
		}
		db.close();
		return lastTimeStamp;
		
	}
	
	public void updateLastTimeStamp(long userID, String lastTimeStamp){
		SQLiteDatabase db = dbHelper.getWritableDatabase();
		ContentValues values = new ContentValues();
		values.put("lastTimeStamp", lastTimeStamp);
		db.update("signinuser", values, "id=?", new String[]{String.valueOf(userID)});
		db.close();
	}
	
	public boolean exists(long userID){
		boolean exists = false;
		SQLiteDatabase db = dbHelper.getReadableDatabase();
		Cursor cursor = db.rawQuery("select * from signinuser where id = " + userID, null);
		if(cursor != null && cursor.getCount() > 0){
			exists = true;
		}
		if(cursor != null){
			cursor.close();
		}
		db.close();
		return exists;
	}

}
