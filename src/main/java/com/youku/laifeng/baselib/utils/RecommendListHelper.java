package com.youku.laifeng.baselib.utils;

/**
 * The size of the recommended room list that was handed to the live room when a card was tapped.
 */
public class RecommendListHelper {

    private static int sListCount;

    public static void setListCount(int count) {
        sListCount = count;
    }
}
