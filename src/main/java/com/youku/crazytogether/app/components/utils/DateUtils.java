package com.youku.crazytogether.app.components.utils;

import java.util.Calendar;
import java.util.Date;

/**
 * Calendar-day arithmetic of the sign calendar. Months are 0-based, as in java.util.Date.
 */
public class DateUtils {

    /**
     * -1, 0 or 1 as the calendar day of first is before, the same as or after that of second.
     */
    public static int compareDay(Date first, Date second) {
        int days = daysBetween(second, first);
        return days < 0 ? -1 : (days == 0 ? 0 : 1);
    }

    /**
     * The number of days in the month (0-based) of the year.
     */
    public static int getMonthDays(int year, int month) {
        Calendar cal = Calendar.getInstance();
        cal.clear();
        cal.set(year, month, 1);
        return cal.getActualMaximum(Calendar.DAY_OF_MONTH);
    }

    /**
     * Whole calendar days from the day of start to the day of end (negative when end is earlier);
     * the time of day does not count.
     */
    public static int daysBetween(Date start, Date end) {
        long from = dayStart(start).getTimeInMillis();
        long to = dayStart(end).getTimeInMillis();
        return (int) Math.round((to - from) / (24d * 60 * 60 * 1000));
    }

    private static Calendar dayStart(Date date) {
        Calendar cal = Calendar.getInstance();
        cal.setTime(date);
        cal.set(Calendar.HOUR_OF_DAY, 0);
        cal.set(Calendar.MINUTE, 0);
        cal.set(Calendar.SECOND, 0);
        cal.set(Calendar.MILLISECOND, 0);
        return cal;
    }
}
