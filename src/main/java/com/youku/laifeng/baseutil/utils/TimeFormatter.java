package com.youku.laifeng.baseutil.utils;

/**
 * Current time and durations as text.
 */
public class TimeFormatter {

    public static long getCurrentTimeMillis() {
        return System.currentTimeMillis();
    }

    /**
     * Milliseconds as "HH:mm:ss", e.g. 3725000 gives "01:02:05".
     */
    public static String formatDuration(long millis) {
        return DateTimeUtils.formatDuring(Math.max(0, millis) / 1000);
    }

    /** Seconds as "HH:mm:ss", e.g. 3725 gives "01:02:05". */
    public static String formatTime(long seconds) {
        return DateTimeUtils.formatDuring(Math.max(0, seconds));
    }
}
