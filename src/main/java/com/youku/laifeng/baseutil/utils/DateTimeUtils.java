package com.youku.laifeng.baseutil.utils;

import java.util.Calendar;
import java.util.Date;

/**
 * Date and duration formatting.
 */
public class DateTimeUtils {

    private static final String[] CONSTELLATIONS = {"摩羯座", "水瓶座", "双鱼座", "白羊座", "金牛座", "双子座",
            "巨蟹座", "狮子座", "处女座", "天秤座", "天蝎座", "射手座", "摩羯座"};
    private static final int[] CONSTELLATION_EDGE_DAYS = {20, 19, 21, 20, 21, 22, 23, 23, 23, 24, 23, 22};

    /**
     * Seconds as "HH:mm:ss", e.g. 3725 gives "01:02:05".
     */
    public static String formatDuring(long seconds) {
        long hours = seconds / 3600;
        long minutes = (seconds % 3600) / 60;
        long secs = seconds % 60;
        return timeFormat(hours) + ":" + timeFormat(minutes) + ":" + timeFormat(secs);
    }

    /**
     * Two digits at least, e.g. 7 gives "07".
     */
    public static String timeFormat(long value) {
        return value < 10 ? "0" + value : String.valueOf(value);
    }

    /**
     * The sign of the zodiac for a month (1-12) and day of month.
     */
    public static String getConstellation(int month, int day) {
        if (month < 1 || month > 12) {
            return "";
        }
        return day < CONSTELLATION_EDGE_DAYS[month - 1] ? CONSTELLATIONS[month - 1] : CONSTELLATIONS[month];
    }

    /**
     * Compares the calendar days of two dates only: negative, 0 or positive as first is before,
     * on or after the day of second.
     */
    public static int compareDateDay(Date first, Date second) {
        Calendar c1 = Calendar.getInstance();
        c1.setTime(first);
        Calendar c2 = Calendar.getInstance();
        c2.setTime(second);
        int y = c1.get(Calendar.YEAR) - c2.get(Calendar.YEAR);
        if (y != 0) {
            return y;
        }
        return c1.get(Calendar.DAY_OF_YEAR) - c2.get(Calendar.DAY_OF_YEAR);
    }
}
