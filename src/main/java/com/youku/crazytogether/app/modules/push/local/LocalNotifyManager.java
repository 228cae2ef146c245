/*
 * Schedules repeating local reminder alarms through `AlarmManager`, each aimed at
 * `LocalNotifyBroadReceiver`. There is one set for visitors (daily and weekly) and one for
 * logged-in users (every two days). `UpdateNotifyWhenFinish` picks the set from the login type.
 * Each path cancels the other set's alarms first, so only one set stays active. The single
 * instance holds an Activity, which is used as the context for the alarm intents. `release` clears
 * that Activity when it goes away.
 */
package com.youku.crazytogether.app.modules.push.local;

import android.app.Activity;
import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.text.format.Time;

import com.youku.crazytogether.app.application.CrazyTogetherApp;
import com.youku.laifeng.baselib.support.db.userlogin.LoginDBInfo;
import com.youku.laifeng.baselib.support.storagedata.CommonSettingRecode;

import org.json.JSONException;
import org.json.JSONObject;

public class LocalNotifyManager {
	/**
	 * These action strings identify each alarm. Cancelling works by rebuilding an intent with the
	 * same action and receiver class.
	 */
	public static final String ALARM_VISTOR_DAILAY = "ALRAM-VISTOR-DAILY";
	public static final String ALARM_VISTOR_WEEK = "ALRAM-VISTOR-WEEK";
	public static final String ALARM_LOGINED_2DAY = "ALRAM-LOGIN-2DAY";
	private static LocalNotifyManager instance = null;
	/**
	 * Reminders are scheduled only when the count passed in is at most this. For example, 3
	 * schedules and 4 leaves existing alarms untouched.
	 */
	private int MAX_ATTENTIONED_COUNT = 3;
	// 上下文信息
	private Context mContext;
	private Activity mActivity = null;

	/**
	 * 60000 ms × 60 × 24 = 86,400,000 ms, one day. The week (604,800,000) and two-day
	 * (172,800,000) products still fit in int before being widened to long.
	 */
	private static long ALARM_DURENT_VISTOR_DAILAY = 60000 * 60 * 24;
	private static long ALARM_DURENT_VISTOR_WEEK = 60000 * 60 * 24 * 7;
	private static long ALARM_DURENT_LOGINED_2DAY = 60000 * 60 * 24 * 2;
	private AlarmManager mAlarmManager;
	
	private LocalNotifyManager(Activity activity) {
		this.mActivity = activity;
		// The `AlarmManager` comes from the first Activity and is kept even after that Activity is
		// released.
		mAlarmManager = (AlarmManager) mActivity.getSystemService(Context.ALARM_SERVICE);
	}

	/**
	 * The first Activity passed in is kept; later calls use their argument only after release has dropped it.
	 */
	public static LocalNotifyManager getInstance(Activity mContext) {
		if (instance == null) {
			synchronized (LocalNotifyManager.class) {
				if (instance == null) {
					instance = new LocalNotifyManager(mContext);
				}
			}
		}
		if (instance.mActivity == null) {
			instance.mActivity = mContext;
		}
		return instance;
	}
	
	
	/**
	 * 添加关注主播后台本地通知
	 */
	public void UpdateNotifyWhenFinish(int attCounts) {
		// With notifications turned off in settings, nothing is scheduled or cancelled.
		if (!CommonSettingRecode.getInstance().isOpenNotify()) {
			return;
		}
		LoginDBInfo.UserInfo userinfo = LoginDBInfo.getInstance(CrazyTogetherApp.getInstance().getApplicationContext()).isAnyLoginInfo();
		if (attCounts <=  MAX_ATTENTIONED_COUNT) {
			// Only a user type of 2 takes the logged-in path. Any other type, or no login record,
			// is treated as a visitor.
			if (userinfo != null && userinfo.mUserType == 2) {
				AddLoginedUserNotify();
			}else {
				AddVisitorNotify();
			}
			
		}
	}

	/**
	 * 游客初始化定时任务提醒
	 */
	private void AddVisitorNotify() {
		//取消登录用户的提醒
		Intent loginedIntent = new Intent(ALARM_LOGINED_2DAY);
		loginedIntent.setClass(mActivity, LocalNotifyBroadReceiver.class);
		PendingIntent LoginedUserIntent = PendingIntent.getBroadcast(mActivity, 0,
				loginedIntent, 3);
		// Cancelling the two-day alarm when falling back to visitor reminders leaves only the
		// visitor set active.
		mAlarmManager.cancel(LoginedUserIntent);
		
		Time t = new Time();
		t.setToNow(); // 取得系统时间。
		int hour = t.hour; // 0-23
		//当前是否是晚上
		boolean nextAlarmNight = (hour >= 0 && hour < 8);
		
		Intent visitorDailyIntent = new Intent(ALARM_VISTOR_DAILAY);
		visitorDailyIntent.setClass(mActivity, LocalNotifyBroadReceiver.class);
		PendingIntent DailyIntent = PendingIntent.getBroadcast(mActivity, 0,
				visitorDailyIntent, 1);
		
		long nextDayDur = nextAlarmNight ? ALARM_DURENT_VISTOR_DAILAY/2 : ALARM_DURENT_VISTOR_DAILAY;
		// First fire is nextDayDur from now, then it repeats at the full daily interval.
		mAlarmManager.setRepeating(AlarmManager.RTC_WAKEUP, System.currentTimeMillis() + nextDayDur,
				ALARM_DURENT_VISTOR_DAILAY, DailyIntent);

		Intent visitorWeekIntent = new Intent(ALARM_VISTOR_WEEK);
		visitorWeekIntent.setClass(mActivity, LocalNotifyBroadReceiver.class);
		PendingIntent WeekIntent = PendingIntent.getBroadcast(mActivity, 0,
				visitorWeekIntent, 2);
		
		long l = nextAlarmNight ? ALARM_DURENT_VISTOR_WEEK/2 : ALARM_DURENT_VISTOR_WEEK;
		mAlarmManager.setRepeating(AlarmManager.RTC_WAKEUP, System.currentTimeMillis()+l, 
				ALARM_DURENT_VISTOR_WEEK, WeekIntent);
	}
	
	private void AddLoginedUserNotify() {
		Time t = new Time();
		t.setToNow(); // 取得系统时间。
		int hour = t.hour; // 0-23
		//当前是否是晚上
		boolean nextAlarmNight = (hour >= 0 && hour < 8);
		
		Intent visitorDailyIntent = new Intent(ALARM_VISTOR_DAILAY);
		visitorDailyIntent.setClass(mActivity, LocalNotifyBroadReceiver.class);
		PendingIntent DailyIntent = PendingIntent.getBroadcast(mActivity, 0,
				visitorDailyIntent, 1);
		// Visitor alarms are cancelled before the logged-in alarm is set, so a user who has logged
		// in stops receiving visitor reminders.
		mAlarmManager.cancel(DailyIntent);

		Intent visitorWeekIntent = new Intent(ALARM_VISTOR_WEEK);
		visitorWeekIntent.setClass(mActivity, LocalNotifyBroadReceiver.class);
		PendingIntent WeekIntent = PendingIntent.getBroadcast(mActivity, 0,
				visitorWeekIntent, 2);
		mAlarmManager.cancel(WeekIntent);
		//注册一个用户登录成功提醒的广播
		Intent loginedIntent = new Intent(ALARM_LOGINED_2DAY);
		loginedIntent.setClass(mActivity, LocalNotifyBroadReceiver.class);
		PendingIntent LoginedUserIntent = PendingIntent.getBroadcast(mActivity, 0,
				loginedIntent, 3);
		
		// At night the first fire comes after 1 day instead of 2; it then repeats every 2 days.
		long l = nextAlarmNight ? ALARM_DURENT_LOGINED_2DAY/2 : ALARM_DURENT_LOGINED_2DAY;
		mAlarmManager.setRepeating(AlarmManager.RTC_WAKEUP, System.currentTimeMillis()+l, 
				ALARM_DURENT_LOGINED_2DAY, LoginedUserIntent);
	}

	private void CancelLoginedUserNotify() {
		Intent loginedIntent = new Intent(ALARM_LOGINED_2DAY);
		PendingIntent LoginedUserIntent = PendingIntent.getBroadcast(CrazyTogetherApp.getInstance().getApplicationContext(), 0,
				loginedIntent, 3);
		mAlarmManager.cancel(LoginedUserIntent);
	}
	
	private JSONObject format2JsonObj(String title, String tips, String iconurl)
			throws JSONException {
		JSONObject jsondata = new JSONObject();
		jsondata.put("title", title);
		jsondata.put("tips", tips);
		jsondata.put("iconurl", iconurl);
		return jsondata;
	}

	/**
	 * Only the same Activity that is held clears it, so a release from an older Activity cannot
	 * drop a newer one. The next `getInstance` then stores its argument.
	 */
	public void release(Activity activity) {
		if (activity == mActivity) {
			mActivity = null;
		}
		
	}

}
