/*
 * Turns a message timestamp into a short Chinese display label and supplies helpers for day and
 * year boundaries. getTimeString picks a label by testing the time against today's, yesterday's
 * and this year's boundaries, each rebuilt from the device clock and default time zone on every
 * call. Times within today get a relative label or a 今天 clock time, and yesterday gets 昨天. Other
 * days this year get month and day, and anything else gets the full date. isCloseEnough separately
 * tells whether two timestamps lie within 30 seconds of each other.
 */
package com.youku.laifeng.messagesupport.chat.utils;

import com.youku.laifeng.baseutil.utils.LogUtil;
import com.youku.laifeng.messagesupport.chat.model.TimeInfo;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

public class DateUtils {
    private static final String TAG = "DateUtils";
    /**
     * 30 seconds, the window used by isCloseEnough.
     */
    private static final long INTERVAL_IN_MILLISECONDS = 30 * 1000;

    /**
     * 判断某一时间是否是当前日
     * @param sourceTime 需要判断是否是当前日的时间
     */
    private static boolean isSameDay(long sourceTime) {
        TimeInfo todayStartAndEndTime  = getTodayStartAndEndTime();
        // Bounds are exclusive, so exactly 00:00:00.000 and 23:59:59.999 are not counted as today;
        // the yesterday and year checks compare the same way.
        if (sourceTime > todayStartAndEndTime.getStartTime() &&
            sourceTime < todayStartAndEndTime.getEndTime()) {
            return true;
        }
        return false;
    }

    /**
     * 判断某个时间是否是昨天
     */
    private static boolean isYesterday(long sourceTime) {
        TimeInfo yesterdayStartAndEndTime  = getYesterdayStartAndEndTime();
        if (sourceTime > yesterdayStartAndEndTime.getStartTime() &&
                sourceTime < yesterdayStartAndEndTime.getEndTime()) {
            return true;
        }
        return false;
    }

    /**
     * 判断某一时间是不是今年
     * @param sourceTime 时间
     * @return 是否是今年
     */
    private static boolean isSameYear(long sourceTime) {
        TimeInfo thisYearStartAndEndTime  = getThisYearStartAndEndTime();
        if (sourceTime > thisYearStartAndEndTime.getStartTime() &&
                sourceTime < thisYearStartAndEndTime.getEndTime()) {
            return true;
        }
        return false;
    }

    /**
     * 返回友好的时间显示
     * @param sourceTime 需要显示的时间
     * @return 友好的时间格式
     */
    public static String getTimeString(long sourceTime) {
        String timeStr;
        // Yesterday is also let through the year check, so on Jan 1 a message from yesterday
        // still gets "昨天".
        if (isSameYear(sourceTime) || isYesterday(sourceTime)) {
            if (isSameDay(sourceTime)) {
                // Only reached for times inside today, so the interval is under one day and days
                // is 0. A time later than now gives a negative interval, hours and min at or below
                // 0, and the label 刚刚.
                long curTime = Calendar.getInstance().getTimeInMillis();
                long intervalMilliseconds = curTime - sourceTime;
                long days = intervalMilliseconds / (1000 * 60 * 60 * 24);
                long hours = (intervalMilliseconds / (60 * 60 * 1000) - days * 24);
                long min = ((intervalMilliseconds / (60 * 1000)) - days * 24 * 60 - hours * 60);
                // Example: 50 minutes ago gives an interval of 3,000,000 ms, hours 0 and min 50,
                // so 1小时前; 2 h 10 min ago gives hours 2 and shows 今天 with its clock time. Five
                // minutes or less gives 刚刚.
                if (hours > 0) {
                    SimpleDateFormat df = new SimpleDateFormat("今天 HH:mm");
                    timeStr = df.format(new Date(sourceTime));
                } else if (min > 45 && min <= 60) {
                    timeStr = "1小时前";
                } else if (min > 30 && min <= 45) {
                    timeStr = "半小时前";
                } else if (min > 20 && min <= 30) {
                    timeStr = "20分钟前";
                } else if (min > 10 && min <= 20) {
                    timeStr = "10分钟前";
                } else if (min > 5 && min <= 10) {
                    timeStr = "5分钟前";
                } else {
                    timeStr = "刚刚";
                }
            } else {
                // Not today but this year or yesterday: yesterday gets 昨天 with its time, and any
                // other day gets month-day.
                if (isYesterday(sourceTime)) {
                    SimpleDateFormat df = new SimpleDateFormat("昨天 HH:mm");
                    timeStr = df.format(new Date(sourceTime));
                } else {
                    SimpleDateFormat df = new SimpleDateFormat("MM-dd HH:mm");
                    timeStr = df.format(new Date(sourceTime));
                }
            }
        } else {
            // Neither this year nor yesterday, so the year is shown.
            SimpleDateFormat df = new SimpleDateFormat("yyyy-MM-dd HH:mm");
            timeStr = df.format(new Date(sourceTime));
        }
        return timeStr;
    }

    /**
     * 获取昨天的开始时间结束时间信息
     */
    public static TimeInfo getYesterdayStartAndEndTime() {
        //获取当前系统时间
        Calendar cal = Calendar.getInstance();
        // Subtracting a day before zeroing the time rolls over month and year, so on January 1
        // this yields December 31 of the previous year.
        cal.add(Calendar.DATE, -1);
        cal.set(Calendar.HOUR_OF_DAY, 0);
        cal.set(Calendar.MINUTE, 0);
        cal.set(Calendar.SECOND, 0);
        cal.set(Calendar.MILLISECOND, 0);
        long startTime = cal.getTime().getTime();

        cal = Calendar.getInstance();
        cal.add(Calendar.DATE, -1);
        cal.set(Calendar.HOUR_OF_DAY, 23);
        cal.set(Calendar.MINUTE, 59);
        cal.set(Calendar.SECOND, 59);
        cal.set(Calendar.MILLISECOND, 999);
        long endTime = cal.getTime().getTime();

        return new TimeInfo(startTime, endTime);
    }

    /**
     * 获取当天的开始时间结束时间信息
     */
    public static TimeInfo getTodayStartAndEndTime() {
        Calendar cal = Calendar.getInstance();
        cal.set(Calendar.HOUR_OF_DAY, 0);
        cal.set(Calendar.MINUTE, 0);
        cal.set(Calendar.SECOND, 0);
        cal.set(Calendar.MILLISECOND, 0);
        long startTime = cal.getTime().getTime();

        cal = Calendar.getInstance();
        cal.set(Calendar.HOUR_OF_DAY, 23);
        cal.set(Calendar.MINUTE, 59);
        cal.set(Calendar.SECOND, 59);
        cal.set(Calendar.MILLISECOND, 999);
        long endTime = cal.getTime().getTime();
        return new TimeInfo(startTime, endTime);
    }


    /**
     * 获取今年的开始时间结束时间信息
     */
    public static TimeInfo getThisYearStartAndEndTime() {
        //获取当前系统时间
        Calendar cal = Calendar.getInstance();
        // MONTH is zero-based, so 0 is January and the 11 used for the end bound is December.
        cal.set(Calendar.MONTH, 0);
        cal.set(Calendar.DAY_OF_MONTH, 1);
        cal.set(Calendar.HOUR_OF_DAY, 0);
        cal.set(Calendar.MINUTE, 0);
        cal.set(Calendar.SECOND, 0);
        cal.set(Calendar.MILLISECOND, 0);
        long startTime = cal.getTime().getTime();
        LogUtil.i(TAG, "getThisYearStartAndEndTime{}" + ">>>>>start time = " + startTime);

        cal = Calendar.getInstance();
        cal.set(Calendar.MONTH, 11);
        cal.set(Calendar.DAY_OF_MONTH, 31);
        cal.set(Calendar.HOUR_OF_DAY, 23);
        cal.set(Calendar.MINUTE, 59);
        cal.set(Calendar.SECOND, 59);
        cal.set(Calendar.MILLISECOND, 999);
        long endTime = cal.getTime().getTime();
        LogUtil.i(TAG, "getThisYearStartAndEndTime{}" + ">>>>>end time = " + endTime);

        return new TimeInfo(startTime, endTime);
    }


    /**
     * True when the two times differ by less than 30 seconds in either order. For example,
     * 10:00:00.000 and 10:00:29.999 are close, while times exactly 30,000 ms apart are not.
     */
    public static boolean isCloseEnough(long time1, long time2) {
        long diff = time1 - time2;
        if (diff < 0) {
            diff = -diff;
        }
        return diff < INTERVAL_IN_MILLISECONDS;
    }

}
