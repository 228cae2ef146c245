package com.youku.laifeng.baselib.utils;

/**
 * The page index the home lists share; a list whose own page count is behind it follows it.
 */
public class PageIndexUtil {

    private static int sPageIndex;

    public static int getPageIndex() {
        return sPageIndex;
    }
}
