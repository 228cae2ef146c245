/*
 * String helpers. parse2Long turns text into a long and returns 0 for null, empty, whitespace-only
 * or unparseable input, using isBlank for the blank check.
 */
package com.youku.pushflow;

public class Utils {

    public static long parse2Long(String string) {
        if (isNotBlank(string)) {
            long value = 0;
            try {
                // Long.valueOf does not trim, so " 12" or an overflowing "9223372036854775808"
                // throws and yields 0.
                value = Long.valueOf(string);
            } catch (NumberFormatException e) {
                return 0;
            }
            return value;
        }
        return 0;
    }

    public static boolean isNotBlank(String str) {
        return !isBlank(str);
    }

    public static boolean isBlank(String str) {
        int strLen;
        if (str == null || (strLen = str.length()) == 0) {
            return true;
        }
        // Returns true only when every character passes Character.isWhitespace.
        for (int i = 0; i < strLen; i++) {
            if ((Character.isWhitespace(str.charAt(i)) == false)) {
                return false;
            }
        }
        return true;
    }
}
