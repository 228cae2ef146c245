/*
 * Schedules repeating local-notification alarms with AlarmManager, each one a broadcast to
 * LocalNotifyBroadReceiver. UpdateNotifyWhenFinish checks the notify setting and the attention
 * count, then picks the visitor schedule or the logged-in schedule. Each schedule first cancels
 * the other's alarms, so only one set stays active. When a schedule is set between 00:00 and
 * 07:59, the first delay is halved, but the repeat interval stays the same. The singleton keeps
 * only the application context.
 */
package com.youku.crazytogether.api;

import android.app.Activity;
import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.text.format.Time;

import com.youku.crazytogether.CrazyTogetherApp;
import com.youku.crazytogether.receiver.LocalNotifyBroadReceiver;
import com.youku.laifeng.baselib.support.db.userlogin.LoginDBInfo;
import com.youku.laifeng.baselib.support.storagedata.CommonSettingRecode;

import org.json.JSONException;
import org.json.JSONObject;

public class LocalNotifyManager {
	/**
	 * These actions appear both when alarms are set and when they are cancelled. A cancel finds an
	 * alarm by rebuilding an intent with the same action, receiver class and request code 0.
	 */
	public static final String ALARM_VISTOR_DAILAY = "ALRAM-VISTOR-DAILY";
	public static final String ALARM_VISTOR_WEEK = "ALRAM-VISTOR-WEEK";
	public static final String ALARM_LOGINED_2DAY ="ALRAM-LOGIN-2DAY";
	
	/**
	 * Alarms are scheduled only when attCounts is at or below this value. Above it, nothing is set
	 * or cancelled.
	 */
	private int MAX_ATTENTIONED_COUNT=3; //最大关注数
	
	private static LocalNotifyManager instance = null;
	/**
	 * The three intervals are 24 hours, 7 days and 48 hours, in milliseconds.
	 */
	private static long ALARM_DURENT_VISTOR_DAILAY = 86400000L;
	private static long ALARM_DURENT_VISTOR_WEEK = 604800000L;
	private static long ALARM_DURENT_LOGINED_2DAY = 172800000L;
	private Context mContext;
	private Activity mActivity=null;
	private AlarmManager mAlarmManager;
	
	/**
	 * Only the application context of the activity from the first call is kept; later calls
	 * return the same instance and ignore their argument.
	 */
	public static LocalNotifyManager getInstance(Activity activity) {
		if (instance == null) {
			synchronized (LocalNotifyManager.class) {
				if (instance == null) {
					instance = new LocalNotifyManager(activity);
				}
			}
		}
		return instance;
	}
	
	private LocalNotifyManager(Activity activity){
		mContext=activity.getApplicationContext();
		mAlarmManager = (AlarmManager) mContext.getSystemService(Context.ALARM_SERVICE);
	}
	
	/**
	 * A user type of 2 selects the logged-in schedule. Null login info or any other type falls
	 * back to the visitor schedule. For example, attCounts 3 with user type 2 calls
	 * AddLoginedUserNotify, while attCounts 4 does nothing.
	 */
	public void UpdateNotifyWhenFinish(int attCounts){		
		if(CommonSettingRecode.getInstance().isOpenNotify()){
			
			LoginDBInfo instance = LoginDBInfo.getInstance(CrazyTogetherApp.getInstance().getApplicationContext());
			LoginDBInfo.UserInfo userinfo = instance.isAnyLoginInfo();
			
			if(attCounts<=MAX_ATTENTIONED_COUNT){	
				if(userinfo!=null&&userinfo.mUserType==2) {
					AddLoginedUserNotify();
				}else{
					AddVisitorNotify();
				}
				
			}
		}	
	}
	
	/**
	 * Visitor schedule: it removes the 2-day logged-in alarm, then sets a daily alarm and a weekly
	 * alarm.
	 */
	private void AddVisitorNotify(){
		//如果有已经登录用户的 2天的通知，先清除
		Intent intent_UnLogin_2day = new Intent(ALARM_LOGINED_2DAY);
		intent_UnLogin_2day.setClass(mContext, LocalNotifyBroadReceiver.class);
		PendingIntent LoginedUserIntent = PendingIntent
						.getBroadcast(
								mContext,
								0,
								intent_UnLogin_2day,
								3);
		// Cancelling first means a user who is now treated as a visitor does not keep getting the
		// 2-day reminder alongside the visitor ones.
		mAlarmManager.cancel(LoginedUserIntent);
		
		//当前是否处于0点到8点之间
		boolean nextAlarmNight=false;
		Time t = new Time();
		t.setToNow();
		int hour = t.hour;
		// Between 00:00 and 07:59 every first delay below is halved. At 02:00 the daily alarm first
		// fires at 14:00, then every 24 h.
		if(hour>=0&&hour<8)
			nextAlarmNight = true;
				
		//todayNotify
		Intent visitorDailyIntent = new Intent(ALARM_VISTOR_DAILAY);
		visitorDailyIntent.setClass(mContext,LocalNotifyBroadReceiver.class);
		PendingIntent DailyIntent = PendingIntent
						.getBroadcast(
								mContext,
								0,
								visitorDailyIntent, 1);
		long nextDayDur=ALARM_DURENT_VISTOR_DAILAY;
		if(nextAlarmNight)
			nextDayDur/=2;
		// setRepeating replaces any alarm already set for an equal PendingIntent, so repeated
		// calls reschedule the alarm instead of stacking copies.
		mAlarmManager.setRepeating(
				AlarmManager.RTC_WAKEUP,
				System.currentTimeMillis() + nextDayDur,
				ALARM_DURENT_VISTOR_DAILAY, DailyIntent);
		
		//周通知 7天 一次
		Intent visitorWeekIntent = new Intent(ALARM_VISTOR_WEEK);
		visitorWeekIntent.setClass(mContext, LocalNotifyBroadReceiver.class);
		PendingIntent WeekIntent = PendingIntent
						.getBroadcast(
								mContext,
								0,
								visitorWeekIntent,
								2);
		// The weekly alarm halves the same way. Set at 03:00, it first fires after 3.5 days and
		// then every 7 days.
		long weekDuration=ALARM_DURENT_VISTOR_WEEK;
		if(nextAlarmNight)
			weekDuration/=2;
		mAlarmManager.setRepeating(
				AlarmManager.RTC_WAKEUP,
				System.currentTimeMillis() + weekDuration,
				ALARM_DURENT_VISTOR_WEEK, WeekIntent);

	}
	
	/**
	 * Logged-in schedule, the mirror of AddVisitorNotify: it cancels both visitor alarms and sets
	 * one 48-hour alarm.
	 */
	private void AddLoginedUserNotify(){		
		//当前是否处于0点到8点之间
		boolean nextAlarmNight=false;
		Time t = new Time();
		t.setToNow();
		int hour = t.hour;
		if(hour>=0&&hour<8)
			nextAlarmNight = true;
		
		//如果有已游客用户的 Nofify，先清除
		Intent visitorDailyIntent = new Intent(ALARM_VISTOR_DAILAY);
		visitorDailyIntent.setClass(mContext,LocalNotifyBroadReceiver.class);
		PendingIntent DailyIntent = PendingIntent
						.getBroadcast(
								mContext,
								0,
								visitorDailyIntent, 1);
		mAlarmManager.cancel(DailyIntent);
		
		Intent visitorWeekIntent = new Intent(ALARM_VISTOR_WEEK);
		visitorWeekIntent.setClass(mContext, LocalNotifyBroadReceiver.class);
		PendingIntent WeekIntent = PendingIntent
						.getBroadcast(
								mContext,
								0,
								visitorWeekIntent,2);
		mAlarmManager.cancel(WeekIntent);
		
		
		//两天一次
		Intent intent_UnLogin_2day = new Intent(ALARM_LOGINED_2DAY);
		intent_UnLogin_2day.setClass(mContext, LocalNotifyBroadReceiver.class);
		PendingIntent LoginedUserIntent = PendingIntent
					.getBroadcast(mContext, 0, intent_UnLogin_2day,3);
		long loginedDuration =ALARM_DURENT_LOGINED_2DAY;
		// Halved, 48 h becomes 24 h for the first delay; the repeat stays 48 h.
		if(nextAlarmNight) //凌晨时间段内间隔减半
			loginedDuration/=2;
		mAlarmManager.setRepeating(
				AlarmManager.RTC_WAKEUP,
				System.currentTimeMillis() + loginedDuration,
				ALARM_DURENT_LOGINED_2DAY, LoginedUserIntent);
	}
	
	/**
	 * Unlike the other builders, this intent has no receiver class set and uses the application
	 * context taken from CrazyTogetherApp.
	 */
	private void CancelLoginedUserNotify(){
		//取消已登陆用户的 闹钟通知	
		Intent intent_UnLogin_2day = new Intent("ALRAM-LOGIN-2DAY");
		PendingIntent LoginedUserIntent = PendingIntent
					.getBroadcast(CrazyTogetherApp.getInstance()
							.getApplicationContext(), 0, intent_UnLogin_2day,
							3);
		mAlarmManager.cancel(LoginedUserIntent);
	}
		
	
	/**
	 * Packs the three strings under the keys title, tips and iconurl.
	 */
	private JSONObject format2JsonObj(String title, String tips,
			String iconurl) throws JSONException {
		JSONObject jsondata = new JSONObject();
		jsondata.put("title", title);
		jsondata.put("tips", tips);
		jsondata.put("iconurl", iconurl);
		return jsondata;
	}

}
