/*
 * Keeps a last sign-in timestamp per user id in a SQLite table reached through
 * SignInUserInfoDBHelper, behind a lazily created shared instance. Each method opens a database
 * from the helper, runs one statement and closes it before returning, so no connection stays open
 * between calls. insert takes caller-built values keyed by the column constants, while update,
 * queryTimeStampById and isExist match rows on the id column rather than the _id primary key.
 */
package com.youku.crazytogether.app.components.db.signIn;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

public class SignInUserInfoDB {

	private static SignInUserInfoDB instance = null;
	private SignInUserInfoDBHelper mDBHelper = null;

	public static final String COLUMN__ID = "_id";
	public static final String COLUMN_ID = "id";
	public static final String COLUMN_LAST_TIME_STAMP = "lastTimeStamp";

	/**
	 * The instance is created on the first call only, and the context passed on any later call is
	 * ignored.
	 */
	public static SignInUserInfoDB getInstance(Context context) {
		if (instance == null) {
			synchronized (SignInUserInfoDB.class) {
				if (instance == null) {
					instance = new SignInUserInfoDB(context);
				}
			}
		}
		return instance;
	}

	public SignInUserInfoDB(Context context) {
		mDBHelper = new SignInUserInfoDBHelper(context);
	}

	public class SignInUserInfo {
		private long id;
		private long lastTimeStamp;

		public SignInUserInfo(long id, long lastTimeStamp) {
			this.id = id;
			this.lastTimeStamp = lastTimeStamp;
		}

		public long getId() {
			return id;
		}

		public void setId(long id) {
			this.id = id;
		}

		public long getLastTimeStamp() {
			return lastTimeStamp;
		}

		public void setLastTimeStamp(long lastTimeStamp) {
			this.lastTimeStamp = lastTimeStamp;
		}

	}

	/**
	 * Returns the new row id, or -1 if SQLite rejects the row. The id column is not unique, so
	 * inserting an id already present adds a second row.
	 */
	public long insert(ContentValues values) {

		SQLiteDatabase db = mDBHelper.getWritableDatabase();

		long ret = db.insert(SignInUserInfoDBHelper.TABLE_NAME, null, values);

		db.close();
		return ret;
	}

	/**
	 * Returns an empty string when no row has this id; if several rows do, the first row's
	 * lastTimeStamp is returned.
	 */
	public String queryTimeStampById(long id) {
		String timeStamp = "";

		SQLiteDatabase db = mDBHelper.getReadableDatabase();

		Cursor cursor = db.rawQuery("select * from "
				+ SignInUserInfoDBHelper.TABLE_NAME + " where " + COLUMN_ID
				+ " = " + id, null);

		if (cursor != null && cursor.getCount() > 0) {
			cursor.moveToFirst();
			timeStamp = cursor.getString(cursor
					.getColumnIndex(COLUMN_LAST_TIME_STAMP));
		}
		if (cursor != null) {
			cursor.close();
		}
		db.close();

		return timeStamp;
	}

	/**
	 * Rewrites lastTimeStamp on every row with this id; when no such row exists nothing is written
	 * and no row is created.
	 */
	public void update(long id, String time) {
		SQLiteDatabase db = mDBHelper.getWritableDatabase();
		ContentValues values = new ContentValues();
		values.put(COLUMN_LAST_TIME_STAMP, time);
		String where = "id=?";
		String[] args = { String.valueOf(id) };
		db.update(SignInUserInfoDBHelper.TABLE_NAME, values, where, args);
		db.close();
	}

	/**
	 * True when at least one row carries this id.
	 */
	public boolean isExist(long id) {
		SQLiteDatabase db = mDBHelper.getReadableDatabase();
		Cursor cursor = db.rawQuery("select * from "
				+ SignInUserInfoDBHelper.TABLE_NAME + " where " + COLUMN_ID
				+ " = " + id, null);

		if (cursor != null && cursor.getCount() > 0) {
			cursor.close();
			db.close();
			return true;
		} else {
			if (cursor != null) {
				cursor.close();
			}
			db.close();
			return false;
		}
	}
}
