package com.youku.laifeng.libcuteroom.utils;

/**
 * The older screens' statistics hook, called in each onResume after the analytics SDK's own (no file held it),
 * written from its callers: a plain stand-in, as the statistics service it reports to is an analytics service,
 * which is not rebuilt here; it keeps nothing.
 */
public class AppStatisticsUtil {

    public static void onActivityResume() {
    }
}
