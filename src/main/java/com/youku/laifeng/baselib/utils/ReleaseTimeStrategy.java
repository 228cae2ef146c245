package com.youku.laifeng.baselib.utils;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

/**
 * How a list shows when something was posted (a time in milliseconds): just now, minutes or hours
 * ago on the same day, yesterday, the month and day this year, else the full date.
 */
public class ReleaseTimeStrategy {

    private static final long MINUTE = 60 * 1000L;
    private static final long HOUR = 60 * MINUTE;

    /** The date of a time in milliseconds, in the full form of the list rule (year-month-day). */
    public static String getTimeFormat(long time) {
        return new SimpleDateFormat("yyyy-MM-dd", Locale.CHINA).format(new Date(time));
    }

    /** 1 when the time falls on today's date, 2 otherwise (the fans wall shows today's sign-ins only for 1). */
    public static int getTimeType(long time) {
        Calendar today = Calendar.getInstance();
        Calendar then = Calendar.getInstance();
        then.setTimeInMillis(time);
        boolean sameDay = today.get(Calendar.YEAR) == then.get(Calendar.YEAR)
                && today.get(Calendar.DAY_OF_YEAR) == then.get(Calendar.DAY_OF_YEAR);
        return sameDay ? 1 : 2;
    }

    public static String getThumbnailRule(long time) {
        long now = System.currentTimeMillis();
        long diff = now - time;
        Calendar today = Calendar.getInstance();
        Calendar then = Calendar.getInstance();
        then.setTimeInMillis(time);
        boolean sameYear = today.get(Calendar.YEAR) == then.get(Calendar.YEAR);
        int dayDiff = today.get(Calendar.DAY_OF_YEAR) - then.get(Calendar.DAY_OF_YEAR);
        if (sameYear && dayDiff == 0) {
            if (diff < MINUTE) {
                return "刚刚";
            }
            if (diff < HOUR) {
                return diff / MINUTE + "分钟前";
            }
            return diff / HOUR + "小时前";
        }
        Calendar yesterday = Calendar.getInstance();
        yesterday.add(Calendar.DAY_OF_YEAR, -1);
        if (yesterday.get(Calendar.YEAR) == then.get(Calendar.YEAR)
                && yesterday.get(Calendar.DAY_OF_YEAR) == then.get(Calendar.DAY_OF_YEAR)) {
            return "昨天";
        }
        String pattern = sameYear ? "MM-dd" : "yyyy-MM-dd";
        return new SimpleDateFormat(pattern, Locale.CHINA).format(new Date(time));
    }
}
