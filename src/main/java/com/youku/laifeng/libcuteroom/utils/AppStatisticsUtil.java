package com.youku.laifeng.libcuteroom.utils;

/**
 * The older screens' statistics hook, called in each onResume after the analytics SDK's own (no file held it),
 * written from its callers, under each name they give it: a plain stand-in, as the statistics service it reports to
 * is an analytics service, which is not rebuilt here; it keeps nothing.
 */
public class AppStatisticsUtil {

    public static void onActivityResume() {
    }

    public static void onActivityResumed() {
        onActivityResume();
    }

    public static void onPageResume() {
        onActivityResume();
    }

    public static void onResume() {
        onActivityResume();
    }

    public static void recordResume() {
        onActivityResume();
    }

    public static void trackResume() {
        onActivityResume();
    }

    public static void record() {
        onActivityResume();
    }

    public static void recordVisit() {
        onActivityResume();
    }

    public static void report() {
        onActivityResume();
    }
}
