/*
 * Keeps, for each list key, the time that list was last refreshed, in the app's default shared
 * preferences, and turns it into the label a pull-to-refresh header shows. One instance is created
 * lazily with double-checked locking and holds the preferences. An int key is stored under its
 * decimal string, so the int key 3 and the string key "3" share one entry. Writes use commit,
 * which saves before returning.
 */
package com.youku.laifeng.liblivehouse.utils;

import android.content.SharedPreferences;
import android.preference.PreferenceManager;
import android.text.format.Time;

import com.youku.laifeng.libcuteroom.LibAppApplication;

public class PushRefreshRecode {
	
	/**
	 * Volatile so a thread that reads the field outside the lock sees a fully built instance.
	 */
	private static volatile PushRefreshRecode instance = null;
	public SharedPreferences mPrefs;
	
	public static PushRefreshRecode getInstance()
	{
		if (null == instance) {
			synchronized (PushRefreshRecode.class) {
				if (null == instance) {
					// The preferences are set before the instance is published to the field, so no
					// caller can get an instance whose mPrefs is still null.
					PushRefreshRecode recode = new PushRefreshRecode();
					recode.mPrefs = PreferenceManager.getDefaultSharedPreferences(LibAppApplication.getInstance().getApplicationContext());
					instance = recode;
				}
				
			}
		}
		
		return instance;
	}

	
	public static int LOBBY_RECOMMEND = 0;
	public static int LOBBY_FOUND = 1;
	public static int LOBBY_TIMELINE = 2;
	public static int LOBBY_FOLLOW = 3;
	
	public static int ROOM_SELF = 4;
	public static int ROOM_FANS = 5;
	
	public static int WATCH_RECORD = 6;
	public static int CONTRIBUTION_RANK = 7;
	public static int GARBETO_ORIGINAL = 8;
	public static int GARBETO_PACKAGE = 9;
	
	public static int DYNAMIC_SQUARE = 10;
	public static int DYNAMIC_ATTENTION = 11;
	public static int DYNAMIC_ATTENTION_DETAIL = 12;
	
	public static int FANS_WALL_DETAIL = 13;
	public static int ALL_ACHIEVEMENT = 14;
	public static int DISCOVERY = 15;
	public static int MY_ACHIEVEMENT = 16;
	public static int DYNAMIC_MESSAGE_LIST = 18;
	public static int USER_MESSAGE_LIST = 19;
	
	/**
	 * Stores the given time rather than now; a stored 0 reads back as never refreshed.
	 */
	public void setPushTime(int pushcontrolmask, long current) {
		mPrefs.edit().putLong(String.valueOf(pushcontrolmask), current).commit();
	}

	public void updatePushTime(int pushcontrolmask) {
		long curtime = System.currentTimeMillis();
		SharedPreferences.Editor editor = mPrefs.edit();
		editor.putLong(String.valueOf(pushcontrolmask), curtime);
		editor.commit();
	}

	public long getPushTime(int pushcontrolmask) {
		return mPrefs.getLong(String.valueOf(pushcontrolmask), 0);
	}

	public String getPushTimeFormatedString(int pushcontrolmask) {
		String s;
		long lcur = getPushTime(pushcontrolmask);
		// 0 is both the default for a missing key and the never-refreshed mark.
		if (lcur == 0) {
			s = "首次刷新";
		} else {
			Time tLast = new Time();
			tLast.set(lcur);

			Time tCurrent = new Time();
			tCurrent.setToNow();

			String dataformat;

			// A time on the same year, month and day as now, at 9:05, gives 最后更新: 今日 09:05. Any
			// other day, say 14:30 on 3 March, gives 最后更新: 03月03日 14:30, since Time months count
			// from 0. The year is not shown.
			if ((tCurrent.year == tLast.year) && (tCurrent.month == tLast.month)
					&& (tCurrent.monthDay == tLast.monthDay)) {
				dataformat = "最后更新: 今日 %02d:%02d";
				s = String.format(dataformat, tLast.hour, tLast.minute);
			} else {
				dataformat = "最后更新: %02d月%02d日 %02d:%02d";
				s = String.format(dataformat, tLast.month + 1, tLast.monthDay,
						tLast.hour, tLast.minute);
			}
		}
		return s;
	}
	
	/**
	 * The string overloads store and read the key exactly as given, as the int ones do with its
	 * decimal form.
	 */
	public void updatePushTime(String pushcontrolmask) {
		long curtime = System.currentTimeMillis();
		SharedPreferences.Editor editor = mPrefs.edit();
		editor.putLong(pushcontrolmask, curtime);
		editor.commit();
	}

	public long getPushTime(String pushcontrolmask) {
		return mPrefs.getLong(pushcontrolmask, 0);
	}

	public String getPushTimeFormatedString(String pushcontrolmask) {
		String s;
		long lcur = getPushTime(pushcontrolmask);
		if (lcur == 0) {
			s = "首次刷新";
		} else {
			Time tLast = new Time();
			tLast.set(lcur);

			Time tCurrent = new Time();
			tCurrent.setToNow();

			String dataformat;

			if ((tCurrent.year == tLast.year) && (tCurrent.month == tLast.month)
					&& (tCurrent.monthDay == tLast.monthDay)) {
				dataformat = "最后更新: 今日 %02d:%02d";
				s = String.format(dataformat, tLast.hour, tLast.minute);
			} else {
				dataformat = "最后更新: %02d月%02d日 %02d:%02d";
				s = String.format(dataformat, tLast.month + 1, tLast.monthDay,
						tLast.hour, tLast.minute);
			}
		}
		return s;
	}
}
