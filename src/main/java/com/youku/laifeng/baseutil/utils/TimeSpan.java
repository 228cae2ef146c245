/*
 * Stores the span as one count of seconds and splits it again when shown, so parts over their
 * range carry: 0 h, 90 min, 5 s shows hours 1, minutes 30, seconds 5.
 */
package com.youku.laifeng.baseutil.utils;

/**
 * A span of hours, minutes and seconds, shown as "mm:ss" or, with hours, "HH:mm:ss".
 */
public class TimeSpan {
    private final long totalSeconds;

    public TimeSpan(int hours, int minutes, int seconds) {
        // The long factors keep large hour counts from overflowing int.
        totalSeconds = hours * 3600L + minutes * 60L + seconds;
    }

    @Override
    public String toString() {
        long hours = totalSeconds / 3600;
        long minutes = (totalSeconds % 3600) / 60;
        long seconds = totalSeconds % 60;
        if (hours > 0) {
            return DateTimeUtils.timeFormat(hours) + ":" + DateTimeUtils.timeFormat(minutes) + ":" + DateTimeUtils.timeFormat(seconds);
        }
        return DateTimeUtils.timeFormat(minutes) + ":" + DateTimeUtils.timeFormat(seconds);
    }
}
