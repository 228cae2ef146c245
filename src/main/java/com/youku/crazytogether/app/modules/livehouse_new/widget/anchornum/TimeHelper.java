/*
 * Schedules and cancels a once-a-day broadcast of the anchor info update action through
 * AlarmManager. The first firing is at 23:59:59 today, or tomorrow if that moment has passed. Both
 * methods build an identical PendingIntent, so the cancel matches the scheduled alarm.
 */
package com.youku.crazytogether.app.modules.livehouse_new.widget.anchornum;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;

import java.util.Calendar;

public class TimeHelper {
    private Context context;

    public TimeHelper(Context context) {
        this.context = context;
    }

    /**
     * 开启定时更新的任务
     */
    public void scheduleDailyUpdate() {
        Intent intent = new Intent("anchor_info_update_data_action");
        // Request code 1 and the same action are reused by cancelDailyUpdate. AlarmManager
        // replaces an alarm with a matching intent, so repeated scheduling keeps a single alarm.
        PendingIntent pendingIntent = PendingIntent.getBroadcast(context, 1, intent, PendingIntent.FLAG_CANCEL_CURRENT);
        AlarmManager am = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
        // RTC_WAKEUP uses wall-clock time and may wake the device; INTERVAL_DAY repeats the alarm
        // every 24 hours after the first trigger.
        am.setRepeating(
                AlarmManager.RTC_WAKEUP,
                buildCalendar(23, 59, 59).getTimeInMillis(),
                AlarmManager.INTERVAL_DAY,
                pendingIntent);
    }

    /**
     * 取消定时更新的任务
     */
    public void cancelDailyUpdate() {
        Intent intent = new Intent("anchor_info_update_data_action");
        PendingIntent pendingIntent = PendingIntent.getBroadcast(context, 1, intent, PendingIntent.FLAG_CANCEL_CURRENT);
        AlarmManager am = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
        am.cancel(pendingIntent);
    }

    /**
     * Returns today's date at the given hour, minute and second with zero milliseconds, moved one
     * day ahead when that time has already passed. Example: at 10:00 the 23:59:59 target stays
     * today; at 23:59:59.500 the target is 500 ms behind, so it moves to tomorrow.
     */
    private Calendar buildCalendar(int hour, int minute, int second) {
        Calendar calendar = Calendar.getInstance();
        calendar.setTimeInMillis(System.currentTimeMillis());

        calendar.set(Calendar.HOUR_OF_DAY, hour);
        calendar.set(Calendar.MINUTE, minute);
        calendar.set(Calendar.SECOND, second);
        calendar.set(Calendar.MILLISECOND, 0);
        Calendar nowCalendar = Calendar.getInstance();
        // 如果目前的时间已经过了这个点数，则在第二天的这个点数触发第一次闹铃
        if (calendar.getTimeInMillis() < nowCalendar.getTimeInMillis()) {
            // Calendar is lenient by default, so adding one to the last day of a month rolls into
            // the next month.
            calendar.set(Calendar.DAY_OF_MONTH, calendar.get(Calendar.DAY_OF_MONTH) + 1);
        }
        return calendar;
    }
}
