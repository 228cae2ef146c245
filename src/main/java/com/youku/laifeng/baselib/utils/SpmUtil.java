package com.youku.laifeng.baselib.utils;

/**
 * The spm of the tab page last selected ("spm-url") and the one before it ("spm-pre"), which the
 * home pages put into their page properties.
 */
public class SpmUtil {

    private static String sSpmUrl = "";
    private static String sSpmPre = "";

    public static synchronized void setSpmUrl(String spm) {
        sSpmPre = sSpmUrl;
        sSpmUrl = spm;
    }

    public static synchronized String getSpmUrl() {
        return sSpmUrl;
    }

    public static synchronized String getSpmPre() {
        return sSpmPre;
    }
}
