/*
 * Schedules a daily broadcast carrying UPDATE_DATA_ACTION through AlarmManager, first firing at
 * 23:59:59 local time and waking the device, and cancels it again. start registers a repeating
 * RTC_WAKEUP alarm whose first trigger comes from setAlarmTime. stop rebuilds a PendingIntent with
 * the same action and REQUEST_CODE and cancels it, so the intents built in both methods must keep
 * matching. The context given to the constructor is used by both calls.
 */
package com.youku.live.laifengcontainer.wkit.ui.anchornum;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;

import java.util.Calendar;

public class TimeHelper {
    private static transient IpChange $ipChange;

    public static final String UPDATE_DATA_ACTION = "anchor_info_update_data_action";
    private static final int REQUEST_CODE = 1;

    private Context context;

    public TimeHelper(Context context) {
        this.context = context;
    }

    public void start() {
        if (AndroidInstantRuntime.support($ipChange, "42583")) {
            $ipChange.ipc$dispatch("42583", this);
        } else {
            Intent intent = new Intent(UPDATE_DATA_ACTION);
            // FLAG_CANCEL_CURRENT drops any earlier PendingIntent with this request code and
            // action before the new one is handed to the alarm.
            PendingIntent pi = PendingIntent.getBroadcast(context, REQUEST_CODE, intent, PendingIntent.FLAG_CANCEL_CURRENT);

            AlarmManager alarmManager = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
            alarmManager.setRepeating(AlarmManager.RTC_WAKEUP, setAlarmTime(23, 59, 59).getTimeInMillis(), AlarmManager.INTERVAL_DAY, pi);
        }
    }

    public void stop() {
        if (AndroidInstantRuntime.support($ipChange, "42595")) {
            $ipChange.ipc$dispatch("42595", this);
        } else {
            Intent intent = new Intent(UPDATE_DATA_ACTION);
            PendingIntent pi = PendingIntent.getBroadcast(context, REQUEST_CODE, intent, PendingIntent.FLAG_CANCEL_CURRENT);
            AlarmManager alarmManager = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
            alarmManager.cancel(pi);
        }
    }

    private Calendar setAlarmTime(int hourOfDay, int minute, int second) {
        if (AndroidInstantRuntime.support($ipChange, "42599")) {
            return (Calendar) $ipChange.ipc$dispatch("42599", this, hourOfDay, minute, second);
        } else {
            Calendar calendar = Calendar.getInstance();
            calendar.setTimeInMillis(System.currentTimeMillis());
            calendar.set(Calendar.HOUR_OF_DAY, hourOfDay);
            calendar.set(Calendar.MINUTE, minute);
            calendar.set(Calendar.SECOND, second);
            calendar.set(Calendar.MILLISECOND, 0);

            // Moves to the next day when today's target has already passed: called at 10:00, the
            // first alarm is today at 23:59:59; called at 23:59:59.400, it is tomorrow, because
            // the milliseconds were zeroed. The lenient Calendar rolls the month over at month
            // end.
            if (calendar.getTimeInMillis() < Calendar.getInstance().getTimeInMillis()) {
                calendar.set(Calendar.DATE, calendar.get(Calendar.DATE) + 1);
            }

            return calendar;
        }
    }
}
