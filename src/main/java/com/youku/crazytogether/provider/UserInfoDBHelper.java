package com.youku.crazytogether.provider;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

/**
 * The database of UserInfoProvider: its "person" table, with the columns of the provider's projection map.
 */
public class UserInfoDBHelper extends SQLiteOpenHelper {

	public UserInfoDBHelper(Context context) {
		super(context, "userinfo.db", null, 1);
	}

	@Override
	public void onCreate(SQLiteDatabase db) {
		db.execSQL("create table person (_id integer primary key autoincrement, id long, name text, faceUrl text, "
				+ "nobleLevel integer, anchorLevel integer, isAnchor integer, coins long, banSpeak integer, kickOut integer)");
	}

	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
	}
}
