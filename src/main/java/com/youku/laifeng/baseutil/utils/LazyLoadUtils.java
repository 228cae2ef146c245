package com.youku.laifeng.baseutil.utils;

/**
 * Whether home tabs that show web pages load only once they are first visible. No remote switch
 * source is in the tree, so they load right away.
 */
public class LazyLoadUtils {

    public static boolean isLazyLoadEnabled() {
        return false;
    }
}
