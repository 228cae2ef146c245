/*
 * Formats chat timestamps as short Chinese relative labels and gives the day and year bounds those
 * labels rest on. getTimeString checks the timestamp against this year's and yesterday's bounds,
 * then today's, and picks a coarse minutes-ago label, a 今天 or 昨天 time, a month-day time or a full
 * date. Each pair of bounds is rebuilt from the device's current time and default time zone on
 * every call, so results change as the clock passes midnight or a year end. isCloseEnough
 * separately tells whether two timestamps are under 30 seconds apart.
 */
package com.youku.laifeng.im.util;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.youku.laifeng.baseutil.utils.LogUtil;
import com.youku.laifeng.messagesupport.chat.model.TimeInfo;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

public class DateUtils {
    /**
     * Each method first asks AndroidInstantRuntime whether $ipChange handles its key; if it does,
     * the arguments go to ipc$dispatch and its result is returned in place of the method body.
     */
    private static transient IpChange $ipChange;

    /**
     * Threshold of isCloseEnough: 30 seconds in milliseconds.
     */
    private static final long INTERVAL_IN_MILLISECONDS = 30000L;
    private static final String TAG = "DateUtils";

    private static boolean isSameDay(long milliseconds) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "24209")) {
            return (Boolean) change.ipc$dispatch("24209", new Object[]{milliseconds});
        }
        TimeInfo timeInfo = getTodayStartAndEndTime();
        // Both bounds are exclusive, so a timestamp at exactly 00:00:00.000 today is neither today
        // nor, by isYesterday, yesterday, and getTimeString gives it the MM-dd HH:mm form.
        return milliseconds > timeInfo.getStartTime() && milliseconds < timeInfo.getEndTime();
    }

    private static boolean isYesterday(long milliseconds) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "24210")) {
            return (Boolean) change.ipc$dispatch("24210", new Object[]{milliseconds});
        }
        TimeInfo timeInfo = getYesterdayStartAndEndTime();
        return milliseconds > timeInfo.getStartTime() && milliseconds < timeInfo.getEndTime();
    }

    private static boolean isSameYear(long milliseconds) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "24211")) {
            return (Boolean) change.ipc$dispatch("24211", new Object[]{milliseconds});
        }
        TimeInfo timeInfo = getThisYearStartAndEndTime();
        return milliseconds > timeInfo.getStartTime() && milliseconds < timeInfo.getEndTime();
    }

    public static String getTimeString(long milliseconds) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "24212")) {
            return (String) change.ipc$dispatch("24212", new Object[]{milliseconds});
        }
        String string;
        // Yesterday is also let through the year check, so on Jan 1 a timestamp from yesterday
        // still gets "昨天".
        if (isSameYear(milliseconds) || isYesterday(milliseconds)) {
            if (isSameDay(milliseconds)) {
                // Elapsed time split into whole days, hours and minutes; within today day is 0, so
                // hhhour is the whole hours and minminute the minutes past them, e.g. 50 minutes
                // ago gives 0 and 50, hence 1小时前, and 2 h 15 min ago gives hhhour 2, hence 今天
                // HH:mm.
                long diongi = Calendar.getInstance().getTimeInMillis() - milliseconds;
                long day = diongi / 86400000L;
                long hour = diongi / 3600000L;
                long minute = diongi / 60000L;
                long hhhour = hour - day * 24;
                long minminute = minute - day * 24 * 60 - hhhour * 60;
                if (hhhour > 0) {
                    // Only ASCII letters are SimpleDateFormat pattern letters, so the Chinese
                    // prefix prints as is; default locale and time zone apply.
                    string = new SimpleDateFormat("今天 HH:mm").format(new Date(milliseconds));
                } else if (minminute > 45 && minminute <= 60) {
                    string = "1小时前";
                } else if (minminute > 30 && minminute <= 45) {
                    string = "半小时前";
                } else if (minminute > 20 && minminute <= 30) {
                    string = "20分钟前";
                } else if (minminute > 10 && minminute <= 20) {
                    string = "10分钟前";
                } else if (minminute > 5 && minminute <= 10) {
                    string = "5分钟前";
                } else {
                    // Reached for 0 to 5 minutes, and for a timestamp later today than now, whose
                    // negative difference makes every count zero or below and fits no range above.
                    string = "刚刚";
                }
            } else if (isYesterday(milliseconds)) {
                string = new SimpleDateFormat("昨天 HH:mm").format(new Date(milliseconds));
            } else {
                // Same year but neither today nor yesterday: month and day without the year.
                string = new SimpleDateFormat("MM-dd HH:mm").format(new Date(milliseconds));
            }
        } else {
            // Outside this year and not yesterday: the full date with the year.
            string = new SimpleDateFormat("yyyy-MM-dd HH:mm").format(new Date(milliseconds));
        }
        return string;
    }

    /**
     * 获取昨天开始的时间
     */
    public static TimeInfo getYesterdayStartAndEndTime() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "24213")) {
            return (TimeInfo) change.ipc$dispatch("24213", new Object[0]);
        }
        // Moves back one calendar day first, so the fields set below give yesterday's
        // 00:00:00.000; the end is built the same way from a second instance.
        Calendar todayStart = Calendar.getInstance();
        //时间设置为系统当前时间
        todayStart.add(Calendar.DATE, -1);
        todayStart.set(Calendar.HOUR_OF_DAY, 0);
        todayStart.set(Calendar.MINUTE, 0);
        todayStart.set(Calendar.SECOND, 0);
        todayStart.set(Calendar.MILLISECOND, 0);
        long startTime = todayStart.getTime().getTime();
        Calendar todayEnd = Calendar.getInstance();
        todayEnd.add(Calendar.DATE, -1);
        todayEnd.set(Calendar.HOUR_OF_DAY, 23);
        todayEnd.set(Calendar.MINUTE, 59);
        todayEnd.set(Calendar.SECOND, 59);
        todayEnd.set(Calendar.MILLISECOND, 999);
        long endTime = todayEnd.getTime().getTime();
        return new TimeInfo(startTime, endTime);
    }

    /**
     * 获取今天开始的时间
     */
    public static TimeInfo getTodayStartAndEndTime() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "24214")) {
            return (TimeInfo) change.ipc$dispatch("24214", new Object[0]);
        }
        Calendar todayStart = Calendar.getInstance();
        //时间设置为系统当前时间
        todayStart.set(Calendar.HOUR_OF_DAY, 0);
        todayStart.set(Calendar.MINUTE, 0);
        todayStart.set(Calendar.SECOND, 0);
        todayStart.set(Calendar.MILLISECOND, 0);
        // Today in the default time zone runs from this 00:00:00.000 to the 23:59:59.999 built
        // below.
        long startTime = todayStart.getTime().getTime();
        Calendar todayEnd = Calendar.getInstance();
        todayEnd.set(Calendar.HOUR_OF_DAY, 23);
        todayEnd.set(Calendar.MINUTE, 59);
        todayEnd.set(Calendar.SECOND, 59);
        todayEnd.set(Calendar.MILLISECOND, 999);
        long endTime = todayEnd.getTime().getTime();
        return new TimeInfo(startTime, endTime);
    }


    public static TimeInfo getThisYearStartAndEndTime() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "24215")) {
            return (TimeInfo) change.ipc$dispatch("24215", new Object[0]);
        }
        Calendar thisYearStart = Calendar.getInstance();
        //时间设置为系统当前时间
        thisYearStart.set(Calendar.MONTH, 0); //表示Java中的第一个月而不是第二个月。
        thisYearStart.set(Calendar.DAY_OF_MONTH, 1);
        thisYearStart.set(Calendar.HOUR_OF_DAY, 0);
        thisYearStart.set(Calendar.MINUTE, 0);
        thisYearStart.set(Calendar.SECOND, 0);
        thisYearStart.set(Calendar.MILLISECOND, 0);
        long startTime = thisYearStart.getTime().getTime();
        // Logged on every call, and getTimeString calls this for every label it formats.
        LogUtil.i(TAG, "getThisYearStartAndEndTime{}>>>>>" + "start time = " + startTime);
        Calendar yesterdayEnd = Calendar.getInstance();
        // Month 11 is December, so the end is 31 December 23:59:59.999 of the current year.
        yesterdayEnd.set(Calendar.MONTH, 11);
        yesterdayEnd.set(Calendar.DAY_OF_MONTH, 31);
        yesterdayEnd.set(Calendar.HOUR_OF_DAY, 23);
        yesterdayEnd.set(Calendar.MINUTE, 59);
        yesterdayEnd.set(Calendar.SECOND, 59);
        yesterdayEnd.set(Calendar.MILLISECOND, 999);
        long endTime = yesterdayEnd.getTime().getTime();
        LogUtil.i(TAG, "getThisYearStartAndEndTime{}>>>>>" + "end time = " + endTime);
        return new TimeInfo(startTime, endTime);
    }

    /**
     * check if two timestamps are in range
     */
    public static boolean isCloseEnough(long time1, long time2) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "24208")) {
            return (Boolean) change.ipc$dispatch("24208", new Object[]{time1, time2});
        }
        // Absolute difference; e.g. 1,000 and 31,000 differ by exactly 30,000, which is not under
        // the threshold, so they are not close enough.
        long delta = time1 - time2;
        if (delta < 0) {
            delta = -delta;
        }
        return delta < INTERVAL_IN_MILLISECONDS;
    }

}
