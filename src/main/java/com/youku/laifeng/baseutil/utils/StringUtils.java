package com.youku.laifeng.baseutil.utils;

/**
 * The string helpers of NumberUtil under the name some callers use, with two more checks.
 */
public class StringUtils extends NumberUtil {

    /**
     * True for a non-empty string of decimal digits only, e.g. "1234"; false for "12a" or "".
     */
    public static boolean isNumeric(String value) {
        if (value == null || value.length() == 0) {
            return false;
        }
        for (int i = 0; i < value.length(); i++) {
            if (!Character.isDigit(value.charAt(i))) {
                return false;
            }
        }
        return true;
    }

    /**
     * The value as a string, "" for null.
     */
    public static String parse2String(String value) {
        return value == null ? "" : value;
    }
}
