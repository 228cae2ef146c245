package com.youku.laifeng.flutter.arch.stats;

import android.util.Log;

/**
 * The times of a Flutter page's start (app start, activity creation, engine ready, total), in
 * milliseconds, reported when the page shows.
 */
public class PageTimingStats {

    public static long appStartTime;
    public static long activityCreateTime;
    public static long engineReadyTime;
    public static long timeStamp;
    public static long totalTime;

    public static void report(String appStart, String activityCreate, String engineReady, String total) {
        Log.d("PageTimingStats", "appStart " + appStart + " activityCreate " + activityCreate
                + " engineReady " + engineReady + " total " + total);
    }
}
