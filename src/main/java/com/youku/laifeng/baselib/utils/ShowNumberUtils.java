package com.youku.laifeng.baselib.utils;

import java.text.DecimalFormat;
import java.util.Calendar;

/**
 * Formats coin and viewer numbers for display: up to 9999 as they are, then in units of ten
 * thousand (万) and of a hundred million (亿).
 */
public class ShowNumberUtils {

    private static final long WAN = 10000L;
    private static final long YI = 100000000L;
    private static final long DAY = 24 * 60 * 60 * 1000L;

    /** One decimal place for large numbers, e.g. 12345 gives "1.2万". */
    public static String fixCoinsShow(long number) {
        if (number < WAN) {
            return String.valueOf(number);
        }
        DecimalFormat df = new DecimalFormat("#.#");
        if (number < YI) {
            return df.format(Math.floor(number / 1000.0) / 10.0) + "万";
        }
        return df.format(Math.floor(number / 10000000.0) / 10.0) + "亿";
    }

    /** Same as {@link #fixCoinsShow(long)} for a number given as text; other text is kept. */
    public static String fixCoinsShow(String number) {
        if (number == null) {
            return "0";
        }
        try {
            return fixCoinsShow(Long.parseLong(number.trim()));
        } catch (NumberFormatException e) {
            return number;
        }
    }

    /** The older callers' name (sword's NumberUtils) for a count of likes, comments or viewers. */
    public static String formatCount(String number) {
        return fixCoinsShow(number);
    }

    /** Two decimal places for large numbers, e.g. 12345 gives "1.23万". */
    public static String fixCoinsShow2(long number) {
        if (number < WAN) {
            return String.valueOf(number);
        }
        DecimalFormat df = new DecimalFormat("#.##");
        if (number < YI) {
            return df.format(Math.floor(number / 100.0) / 100.0) + "万";
        }
        return df.format(Math.floor(number / 1000000.0) / 100.0) + "亿";
    }

    /** Groups the digits by thousands, e.g. 1234567 gives "1,234,567". */
    public static String formatNumber(long number) {
        return new DecimalFormat("#,###").format(number);
    }

    /** The same for a number held as text; text that is no number is shown as it is ("0" for none). */
    public static String formatNumber(String number) {
        if (number == null) {
            return "0";
        }
        try {
            return formatNumber(Long.parseLong(number.trim()));
        } catch (NumberFormatException e) {
            return number;
        }
    }

    /** A show's length in hours and minutes, e.g. 4500 seconds give "1小时15分钟" and 600 give "10分钟". */
    public static String calculateShowTimeBySeconds(long seconds) {
        long hours = seconds / 3600;
        long minutes = seconds % 3600 / 60;
        return hours > 0 ? hours + "小时" + minutes + "分钟" : minutes + "分钟";
    }

    /** A guard's time left on the user card, e.g. 3 days and 5 hours give "3天5小时", 0 days and 5 hours "5小时". */
    public static String calculateGuardLeftTimeInUserCard(int days, int hours) {
        return days > 0 ? days + "天" + hours + "小时" : hours + "小时";
    }

    public static String calculateShowTimeByMilliseconds(long millis) {
        return calculateShowTimeBySeconds(millis / 1000);
    }

    /** Whole days, rounded up, from now until the given time in milliseconds; 0 once it has passed. */
    public static int calculateTieFenLeftDay(long endMillis) {
        long left = endMillis - System.currentTimeMillis();
        return left <= 0 ? 0 : (int) ((left + DAY - 1) / DAY);
    }

    /** True when the birthday, in milliseconds, falls on today's month and day. */
    public static boolean todayIsBirthday(long birthdayMillis) {
        Calendar today = Calendar.getInstance();
        Calendar birthday = Calendar.getInstance();
        birthday.setTimeInMillis(birthdayMillis);
        return today.get(Calendar.MONTH) == birthday.get(Calendar.MONTH)
                && today.get(Calendar.DAY_OF_MONTH) == birthday.get(Calendar.DAY_OF_MONTH);
    }
}
