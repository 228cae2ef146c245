/*
 * Records the wall-clock time, in milliseconds, at which each list or page type was last
 * refreshed, and turns it into a display label. The times are kept in the app's default
 * SharedPreferences. Callers pick a type constant and stamp it with updatePushTime, or with
 * setPushTime for a given time. They read it back later with getPushTime or
 * getPushTimeFormatedString. The String overloads do the same with a free-form key, in the same
 * file.
 */
package com.youku.laifeng.baselib.support.storagedata;

import android.content.SharedPreferences;
import android.preference.PreferenceManager;
import android.text.format.Time;

import com.youku.laifeng.baselib.utils.LFBaseWidget;

/**
 * 此类记录 每个类型的 刷新时间
 */
public class PushRefreshRecode {

	/**
	 * Each type id becomes its preference key as decimal text, so 0x1A is stored under "26"; ids
	 * must stay distinct or two lists would share one timestamp.
	 */
	public static int LOBBY_RECOMMEND = 0x00; // 录播 推荐
	public static int LOBBY_TIMELINE = 0x02; // 录播 最新列表
	public static int SHOW_ROOM_FANS = 0x05; // 直播房间 粉丝数

	public static int LIVEHOUSE_ROOM_FANS = 0x07; // 生活房间 粉丝数

	public static int GARBETO_ORIGINAL = 0x08; // 来疯原创
	public static int GARBETO_PACKAGE = 0x09; // 来疯套餐

	public static int DYNAMIC_SQUARE = 0x0A; // 动态广场

	public static int FANS_WALL_DETAIL = 0x0D; // 粉丝墙 点击连麦 -> 全部 的二级页
	public static int ALL_ACHIEVEMENT = 0x0E; // 等级体系 -> 全部

	public static int DISCOVERY = 0x0F; // 发现
	public static int MY_ACHIEVEMENT = 0x10; // 等级体系 -> 我的

	public static int DYNAMIC_MESSAGE_LIST = 0x12; // 动态消息列表
	public static int USER_MESSAGE_LIST = 0x13; // 用户消息

	// 推荐体系
	public static int CONTENT_RECOMMEND_CITY_WIDE = 0x14;// 全城热恋
	public static int CONTENT_RECOMMEND_LIVE_FOLLOW = 0x15;// 关注的直播
	public static int CONTENT_RECOMMEND_HOT = 0x16;// 热门推荐
	public static int CONTENT_RECOMMEND_CHANNEL = 0x17;// 分区
	public static int CONTENT_LOBBY_ATTENTION = 0x18;// 关注
	public static int CONTENT_DISCOVERY_RECOMMAND = 0x19;// 发现 推荐
	public static int CONTENT_DISCOVERY_NATIONAL_LIVE = 0x1A;// 发现全国连线
	public static int CONTENT_DISCOVERY_VARIETY_SHOW = 0x1B;// 发现综艺
	public static int CONTENT_DISCOVERY_ANCHOR = 0x1C;// 发现主播
	public static int CONTENT_RANKLIST_SHOW = 0x1D;// 房间内排行榜
	public static int INTERACT_WEBVIEW = 0x1E;// 互动
	public static int DISCOVERY_WEBVIEW = 0x1F;//发现 精彩活动
	public static int RENQI_WEBVIEW = 0X20; //人气排行
	public static int REDU_WEBVIEW = 0X21;//搜索页 热度排行
	public static int CONTENT_LOBBY_REPLAY_LSIT = 0X22; //大厅 精彩回放列表

	private static volatile PushRefreshRecode instance = null;// 初始化 instance 对象

	public static PushRefreshRecode getInstance() {
		if (instance == null) {
			synchronized (PushRefreshRecode.class) {
				if (instance == null) {
					// The object is built and mPrefs is set on a local variable before the
					// volatile field is assigned, so no thread can obtain an instance whose mPrefs
					// is still null.
					PushRefreshRecode recode = new PushRefreshRecode();
					recode.mPrefs = PreferenceManager.getDefaultSharedPreferences(LFBaseWidget.getApplicationContext());
					instance = recode;
				}
			}
		}
		return instance;
	}

	public SharedPreferences mPrefs;

	/**
	 * Stores the given time instead of now, with commit() writing synchronously; storing 0 makes
	 * the label read as a first refresh again.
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
		// Returns 0 when the type was never stamped, which the label methods treat as "first
		// refresh".
		return mPrefs.getLong(String.valueOf(pushcontrolmask), 0L);
	}

	/**
	 * A stored 0 gives the first-refresh text. A stamp on today's calendar date, in the device
	 * time zone, shows only hour and minute, so 09:05 today becomes "今日 09:05". Any other date
	 * also adds month and day.
	 */
	public String getPushTimeFormatedString(int pushcontrolmask) {
		long lcur = getPushTime(pushcontrolmask);
		String s = "";

		if (lcur == 0) {
			s = "首次刷新";
		} else {
			Time tLast = new Time();
			tLast.set(lcur);

			Time tCurrent = new Time();
			tCurrent.setToNow();

			// 如果是 当天 ，则 格式是： 今日 14:15
			if (tCurrent.year == tLast.year && tCurrent.month == tLast.month && tCurrent.monthDay == tLast.monthDay) {
				String dataformat = "最后更新: 今日 %02d:%02d";
				s = String.format(dataformat, tLast.hour, tLast.minute);
			} else {
				String dataformat = "最后更新: %02d月%02d日 %02d:%02d";
				// Time.month counts from 0, so +1 gives the calendar month; a stamp on 3 March at
				// 14:07 shows "03月03日 14:07".
				s = String.format(dataformat, tLast.month + 1, tLast.monthDay,tLast.hour, tLast.minute);
			}
		}
		return s;
	}
	
	
	/**
	 * String-keyed twin of updatePushTime(int) in the same file, so the key "26" here is the same
	 * entry as type 0x1A.
	 */
	public void updatePushTime(String pushcontrolmask) {
		long curtime = System.currentTimeMillis();
		SharedPreferences.Editor editor = mPrefs.edit();
		editor.putLong(pushcontrolmask, curtime);
		editor.commit();
	}

	public long getPushTime(String pushcontrolmask) {
		return mPrefs.getLong(pushcontrolmask, 0L);
	}

	/**
	 * Same same-day check and formatting as the int overload, applied to a free-form key.
	 */
	public String getPushTimeFormatedString(String pushcontrolmask) {
		long lcur = getPushTime(pushcontrolmask);
		String s = "";

		if (lcur == 0) {
			s = "首次刷新";
		} else {
			Time tLast = new Time();
			tLast.set(lcur);

			Time tCurrent = new Time();
			tCurrent.setToNow();

			// 如果是 当天 ，则 格式是： 今日 14:15
			if (tCurrent.year == tLast.year && tCurrent.month == tLast.month && tCurrent.monthDay == tLast.monthDay) {
				String dataformat = "最后更新: 今日 %02d:%02d";
				s = String.format(dataformat, tLast.hour, tLast.minute);
			} else {
				String dataformat = "最后更新: %02d月%02d日 %02d:%02d";
				s = String.format(dataformat, tLast.month + 1, tLast.monthDay,tLast.hour, tLast.minute);
			}
		}
		return s;
	}
}
