package com.youku.laifeng.baselib.utils.DatePicker;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Locale;

/**
 * Dates of the date picker as text: "yyyy-MM-dd", or "yyyy-MM-dd HH:mm" with the time.
 */
public class DateUtil {

    private static String pattern(boolean showTime) {
        return showTime ? "yyyy-MM-dd HH:mm" : "yyyy-MM-dd";
    }

    /** The time of the text in milliseconds; 0 when it is not a date. */
    public static long parseDate(String date, boolean showTime) {
        try {
            return new SimpleDateFormat(pattern(showTime), Locale.CHINA).parse(date).getTime();
        } catch (ParseException e) {
            return 0;
        }
    }

    public static String formatDate(long time, boolean showTime) {
        return new SimpleDateFormat(pattern(showTime), Locale.CHINA).format(time);
    }
}
