package com.youku.laifeng.sword.utils;

import com.youku.laifeng.baseutil.utils.NumberUtil;

/**
 * String checks of the older files: null and "" count as empty.
 */
public class StringUtils {

    public static boolean isEmpty(String value) {
        return value == null || value.length() == 0;
    }

    public static boolean isNotEmpty(String value) {
        return !isEmpty(value);
    }

    /** Not null and not white space only (baseutil's NumberUtil). */
    public static boolean isNotBlank(String value) {
        return NumberUtil.isNotBlank(value);
    }

    /** The length of a text in Chinese characters: each counts 1, any other character half (NumberUtil's). */
    public static double getTextLength(String value) {
        return NumberUtil.getLength(value);
    }

    public static double getLength(String value) {
        return getTextLength(value);
    }

    public static double calculateLength(String value) {
        return getTextLength(value);
    }
}
