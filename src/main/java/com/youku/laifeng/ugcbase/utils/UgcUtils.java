package com.youku.laifeng.ugcbase.utils;

/**
 * Start-up of the short video (UGC) recording and editing SDK. That SDK is not in the tree, so
 * there is nothing to start.
 */
public class UgcUtils {

    public static void initSdk() {
    }

    public static void delayedInit() {
    }
}
