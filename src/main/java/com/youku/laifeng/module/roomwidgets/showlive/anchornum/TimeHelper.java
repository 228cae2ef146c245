/*
 * Schedules a daily wake-up broadcast of UPDATE_DATA_ACTION at 23:59:59 local time through
 * AlarmManager, and cancels it again. start and stop each build a PendingIntent with the same
 * action and request code. AlarmManager matches alarms by that intent, so stop removes what start
 * registered, and calling start again replaces the earlier alarm.
 */
package com.youku.laifeng.module.roomwidgets.showlive.anchornum;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;

import java.util.Calendar;

public class TimeHelper {
    public static final String UPDATE_DATA_ACTION = "anchor_info_update_data_action";
    private static final int REQUEST_CODE = 1;
    private Context context;

    public TimeHelper(Context context) {
        this.context = context;
    }

    public void start() {
        Intent intent = new Intent(UPDATE_DATA_ACTION);
        PendingIntent sender = PendingIntent.getBroadcast(context, REQUEST_CODE, intent, PendingIntent.FLAG_CANCEL_CURRENT);
        AlarmManager alarmManager = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
        // The first trigger comes from setAlarmTime, and later triggers repeat every INTERVAL_DAY
        // after it.
        alarmManager.setRepeating(AlarmManager.RTC_WAKEUP, setAlarmTime(23, 59, 59).getTimeInMillis(),
                AlarmManager.INTERVAL_DAY, sender);
    }

    public void stop() {
        Intent intent = new Intent(UPDATE_DATA_ACTION);
        PendingIntent sender = PendingIntent.getBroadcast(context, REQUEST_CODE, intent, PendingIntent.FLAG_CANCEL_CURRENT);
        AlarmManager am = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
        am.cancel(sender);
    }

    /**
     * Returns today at the given time with zero milliseconds. If that moment has already passed,
     * it moves to the same time tomorrow. For example, called at 10:00 with 23:59:59, it returns
     * today at 23:59:59; called at 23:59:59.500, it returns tomorrow, because today's value is 500
     * ms in the past.
     */
    private Calendar setAlarmTime(int hourOfDay, int minute, int second) {
        Calendar calendar = Calendar.getInstance();
        calendar.setTimeInMillis(System.currentTimeMillis());
        calendar.set(Calendar.HOUR_OF_DAY, hourOfDay);
        calendar.set(Calendar.MINUTE, minute);
        calendar.set(Calendar.SECOND, second);
        calendar.set(Calendar.MILLISECOND, 0);
        if (calendar.getTimeInMillis() < Calendar.getInstance().getTimeInMillis()) {
            // Adding one to DATE on the default lenient Calendar rolls over month and year ends,
            // so day 31 becomes the 1st of the next month.
            calendar.set(Calendar.DATE, calendar.get(Calendar.DATE) + 1);
        }
        return calendar;
    }
}
