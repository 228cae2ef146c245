package com.youku.laifeng.baselib.utils;

import java.text.DecimalFormat;

/**
 * Formats coin and viewer numbers for display: up to 9999 as they are, then in units of ten
 * thousand (万) and of a hundred million (亿).
 */
public class ShowNumberUtils {

    private static final long WAN = 10000L;
    private static final long YI = 100000000L;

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
}
