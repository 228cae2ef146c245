package com.youku.crazytogether.utils;

/**
 * The older home's settings. In no file of the tree; written from its caller (ContentRecommendFragment_v3 reads the
 * recommend pager's first tab, a 1-based number, which nothing in the tree sets: the pager then opens on its first).
 */
public class GlobalSettings {

    public static String defaultPosition;
}
