package com.youku.live.dago.widgetlib.ailpbaselib.utils;

/** Reads numbers from text; text that is not a number reads as 0. */
public class ParseUtils {

    public static int parse2Int(String value) {
        try {
            return Integer.parseInt(value.trim());
        } catch (Exception e) {
            return 0;
        }
    }

    public static long parse2Long(String value) {
        try {
            return Long.parseLong(value.trim());
        } catch (Exception e) {
            return 0L;
        }
    }
}
