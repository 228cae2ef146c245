package com.youku.laifeng.sword.utils;

/**
 * Empty checks of the older files: null and "" count as empty.
 */
public class StringUtils {

    public static boolean isEmpty(String value) {
        return value == null || value.length() == 0;
    }

    public static boolean isNotEmpty(String value) {
        return !isEmpty(value);
    }
}
