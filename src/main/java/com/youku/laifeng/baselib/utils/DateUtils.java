package com.youku.laifeng.baselib.utils;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

/**
 * Date comparison to a given precision, and date text.
 */
public class DateUtils {

    /** Day and time to the minute, e.g. "2019-06-10 20:30". */
    public static final String DATE_FORMAT_PATTERN = "yyyy-MM-dd HH:mm";

    private static final int[] PRECISION = {Calendar.YEAR, Calendar.MONTH, Calendar.DATE,
            Calendar.HOUR_OF_DAY, Calendar.MINUTE, Calendar.SECOND, Calendar.MILLISECOND};

    /**
     * Compares two dates down to the Calendar field given (e.g. Calendar.SECOND); finer fields
     * are ignored. Negative, zero or positive as first is before, equal to or after second; zero
     * when either is missing.
     */
    public static int compareDate(Date first, Date second, int field) {
        if (first == null || second == null) {
            return 0;
        }
        return truncate(first, field).compareTo(truncate(second, field));
    }

    private static Date truncate(Date date, int field) {
        Calendar calendar = Calendar.getInstance();
        calendar.setTime(date);
        boolean clear = false;
        for (int f : PRECISION) {
            if (clear) {
                calendar.set(f, f == Calendar.DATE ? 1 : 0);
            }
            if (f == field) {
                clear = true;
            }
        }
        return calendar.getTime();
    }

    public static String format(Date date, String pattern) {
        return new SimpleDateFormat(pattern, Locale.getDefault()).format(date);
    }
}
