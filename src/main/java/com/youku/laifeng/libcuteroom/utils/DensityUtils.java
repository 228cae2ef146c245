package com.youku.laifeng.libcuteroom.utils;

/**
 * Helpers of the older library's requests and models.
 */
public class DensityUtils {

    /** null and "" are empty. */
    public static boolean isEmpty(String value) {
        return value == null || value.length() == 0;
    }
}
