package com.youku.laifeng.baseutil.utils;

/**
 * Number and string helpers. parse2Long and parse2Int give 0 for text that is not a number.
 * getLength and getLengthCH count a Chinese character as 1 and any other character as 0.5.
 */
public class NumberUtil {

    public static String valueOf(Object value) {
        return String.valueOf(value);
    }

    public static long parse2Long(String value) {
        try {
            return Long.parseLong(value);
        } catch (Exception e) {
            return 0;
        }
    }

    public static int parse2Int(String value) {
        try {
            return Integer.parseInt(value);
        } catch (Exception e) {
            return 0;
        }
    }

    public static boolean isEmpty(String value) {
        return value == null || value.length() == 0;
    }

    public static boolean isNotEmpty(String value) {
        return !isEmpty(value);
    }

    /** True for a whole number written in digits, such as "12" or "-3"; its size is not checked. */
    public static boolean isInteger(String value) {
        return value != null && value.matches("-?\\d+");
    }

    public static boolean isNotBlank(String value) {
        return value != null && value.trim().length() > 0;
    }

    public static double getLength(String value) {
        return getLengthCH(value);
    }

    public static double getLengthCH(String value) {
        if (value == null) {
            return 0;
        }
        double length = 0;
        for (int i = 0; i < value.length(); i++) {
            char c = value.charAt(i);
            if (c >= '\u4e00' && c <= '\u9fa5') {
                length += 1;
            } else {
                length += 0.5;
            }
        }
        return length;
    }
}
