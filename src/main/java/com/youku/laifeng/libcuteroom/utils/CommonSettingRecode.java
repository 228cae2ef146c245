/*
 * Reads and writes app settings and counters in the default SharedPreferences, one key per
 * setting. Each getInstance call builds a fresh wrapper around that shared preferences file, so
 * every instance sees the same values and none keeps state of its own. Most setters use apply,
 * which updates memory at once and writes to disk in the background; setLoginedUser uses commit,
 * which writes before returning. The daily resume counter uses two keys, a day string and a count,
 * that addTodayUpdateCount and getTodayUpdateCount must read and write together.
 */
package com.youku.laifeng.libcuteroom.utils;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;
import android.text.format.Time;

import com.youku.laifeng.libcuteroom.LibAppApplication;

public class CommonSettingRecode {

	private final String RECODE_SETTING_NOTIFY = "setting.notifyrecive";
	private final String RECODE_SETTING_3G_VOICE = "setting.3g.voice";
	private final String RECODE_ATTENTION_COUNT = "attention.count";
	private final String RECODE_SETTING_USERGUIDE = "setting.userguide";
	private final String RECODE_LOGINED_USERNAME = "logined.user";
	private final String RECODE_LOGIC_FIRST_RUN = "logic.firstrun";
	private final String RECODE_LOGIC_RESTAPI_INDEX = "logic.restapi.index";
	private final String RECODE_SETTING_PLAY_ANIMATION = "setting.playanimation";
	private final String RECODE_REPORT_ACTIVITYRESUME = "report.activityresume";
	private final String RECODE_REPORT_ACTIVITYRESUME_TIMES = "report.activityresumetimes";
	private final String RECODE_SETTING_WRITELOG = "setting.writelog";
	private final String RECODE_SETTING_SHOWWRITELOG = "setting.showwritelog";
	private final String RECODE_LEAK = "switch_recode_leak";
	private SharedPreferences mPrefs;

	/**
	 * Builds a wrapper on the default preferences of the given context; mPrefs is set here, so any
	 * other way of building the object would leave it null.
	 */
	public static CommonSettingRecode getInstance(Context context) {
		CommonSettingRecode commonSettingRecode = new CommonSettingRecode();
		commonSettingRecode.mPrefs = PreferenceManager
				.getDefaultSharedPreferences(context);
		return commonSettingRecode;
	}

	/**
	 * Same as the overload, but takes the context from the LibAppApplication singleton, which must
	 * already exist when this is called.
	 */
	public static CommonSettingRecode getInstance() {
		CommonSettingRecode commonSettingRecode = new CommonSettingRecode();
		commonSettingRecode.mPrefs = PreferenceManager
				.getDefaultSharedPreferences(LibAppApplication.getInstance().getApplicationContext());
		return commonSettingRecode;
	}


	public void setOpenNotify(boolean isopen) {
		SharedPreferences.Editor editor = mPrefs.edit();
		editor.putBoolean(RECODE_SETTING_NOTIFY, isopen);
		editor.apply();
	}

	public boolean isOpenWriteLog() {
		return mPrefs.getBoolean(RECODE_SETTING_WRITELOG, false);
	}

	public void setOpenWriteLog(boolean isopen) {
		SharedPreferences.Editor editor = mPrefs.edit();
		editor.putBoolean(RECODE_SETTING_WRITELOG, isopen);
		editor.apply();
	}

	public boolean isShowWriteLog() {
		return mPrefs.getBoolean(RECODE_SETTING_SHOWWRITELOG, false);
	}

	public void setShowWriteLog(boolean isopen) {
		SharedPreferences.Editor editor = mPrefs.edit();
		editor.putBoolean(RECODE_SETTING_SHOWWRITELOG, isopen);
		editor.apply();
	}

	public boolean isOpenNotify() {
		// Notifications count as on until setOpenNotify stores a value.
		return mPrefs.getBoolean(RECODE_SETTING_NOTIFY, true);
	}
	
	public void setOpenLeak(boolean isopen) {
		SharedPreferences.Editor editor = mPrefs.edit();
		editor.putBoolean(RECODE_LEAK, isopen);
		editor.apply();
	}
	
	public boolean isOpenLeak() {
		return mPrefs.getBoolean(RECODE_LEAK, false);
	}

	public void set3gVoice(boolean isopen) {
		SharedPreferences.Editor editor = mPrefs.edit();
		editor.putBoolean(RECODE_SETTING_3G_VOICE, isopen);
		editor.apply();
	}

	public boolean is3gVoice() {
		return mPrefs.getBoolean(RECODE_SETTING_3G_VOICE, false);
	}

	public void setAttentionCount(int count) {
		SharedPreferences.Editor editor = mPrefs.edit();
		editor.putInt(RECODE_ATTENTION_COUNT, count);
		editor.apply();
	}

	public int getAttentionCount() {
		int count = mPrefs.getInt(RECODE_ATTENTION_COUNT, 0);
		return count;
	}

	public void setUserGuideOvered() {
		SharedPreferences.Editor editor = mPrefs.edit();
		editor.putBoolean(RECODE_SETTING_USERGUIDE, true);
		editor.apply();
	}

	public boolean isUserGuideOvered() {
		return mPrefs.getBoolean(RECODE_SETTING_USERGUIDE, false);
	}

	public void setLoginedUser(String user) {
		SharedPreferences.Editor editor = mPrefs.edit();
		editor.putString(RECODE_LOGINED_USERNAME, user);
		// commit writes synchronously, so the user name is on disk when this method returns.
		editor.commit();
	}

	public String getLoginedUser() {
		return mPrefs.getString(RECODE_LOGINED_USERNAME, "");
	}

	/**
	 * Storing false is what turns isFirstRun off, because that key defaults to true while it is
	 * unset.
	 */
	public void setRunnedMark() {
		SharedPreferences.Editor editor = mPrefs.edit();
		editor.putBoolean(RECODE_LOGIC_FIRST_RUN, false);
		editor.apply();
	}

	public boolean isFirstRun() {
		return mPrefs.getBoolean(RECODE_LOGIC_FIRST_RUN, true);
	}

	public void setRestApiIndex(int index) {
		SharedPreferences.Editor editor = mPrefs.edit();
		editor.putInt(RECODE_LOGIC_RESTAPI_INDEX, index);
		editor.apply();
	}


	public int getRestApiIndex() {
		// 100 is returned while no index has been stored.
		return mPrefs.getInt(RECODE_LOGIC_RESTAPI_INDEX, 100);
	}
	
	public void setPlayAnimation(boolean isPlay) {
		SharedPreferences.Editor editor = mPrefs.edit();
		editor.putBoolean(RECODE_SETTING_PLAY_ANIMATION, isPlay);
		editor.apply();
	}
	
	public boolean isPlayAnimation() {
		return mPrefs.getBoolean(RECODE_SETTING_PLAY_ANIMATION, true);
	}

	/**
	 * Returns how many times addTodayUpdateCount ran today: the first call of a day stores count
	 * 0, so stored 0 reads as 1, stored 1 as 2, and so on. Any other stored day reads as 0.
	 */
	public int getTodayUpdateCount() {
		int times = 0;
		Time t = new Time();
		t.setToNow();
		int year = t.year;
		int month = t.month;
		int date = t.monthDay;
		// The day key joins year, zero-based month and day of month without separators, e.g. year
		// 2020, month 0, day 5 gives "202005"; both methods must build it the same way to match.
		String day = "" + year + month + date;
		String lastday = mPrefs.getString(RECODE_REPORT_ACTIVITYRESUME, "");
		if (day.equals(lastday)) {
			int daytimes = mPrefs.getInt(RECODE_REPORT_ACTIVITYRESUME_TIMES, 0);
			daytimes += 1;
			times = daytimes;
		} 
		return times;
	}
	
	
	public void addTodayUpdateCount() {
		Time t = new Time();
		t.setToNow();
		int year = t.year;
		int month = t.month;
		int date = t.monthDay;
		String day = "" + year + month + date;
		String lastday = mPrefs.getString(RECODE_REPORT_ACTIVITYRESUME, "");
		int daytimes = 0;
		// Same day: bump the stored count by one, e.g. 0 to 1.
		if (day.equals(lastday)) {
			daytimes = mPrefs.getInt(RECODE_REPORT_ACTIVITYRESUME_TIMES, 0);
			daytimes += 1;
			SharedPreferences.Editor editor = mPrefs.edit();
			editor.putInt(RECODE_REPORT_ACTIVITYRESUME_TIMES, daytimes);
			editor.apply();
		} else {
			SharedPreferences.Editor editor = mPrefs.edit();
			editor.putString(RECODE_REPORT_ACTIVITYRESUME, day);
			editor.apply();
			SharedPreferences.Editor editor1 = mPrefs.edit();
			editor1.putInt(RECODE_REPORT_ACTIVITYRESUME_TIMES, 0);
			editor1.apply();
		}
	}
}
