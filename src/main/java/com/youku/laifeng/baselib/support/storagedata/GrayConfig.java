package com.youku.laifeng.baselib.support.storagedata;

/**
 * Whether this install takes part in the gray (trial) channel configuration, and in its test
 * variant. Nothing in the app joins either, so both stay off.
 */
public class GrayConfig {

    private static boolean sGray;
    private static boolean sGrayTest;

    public static boolean isGray() {
        return sGray;
    }

    public static boolean isGrayTest() {
        return sGrayTest;
    }
}
