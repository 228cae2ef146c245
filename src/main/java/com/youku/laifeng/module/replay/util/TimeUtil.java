/*
 * Formats a duration in milliseconds as HH:MM:SS.
 */
package com.youku.laifeng.module.replay.util;

/**
 * 时间的格式化
 */
public class TimeUtil {
    public static final String millionSecondToTime(long millonTime) {
        long secondTime = millonTime / 1000;
        String time = "00:00:00";
        // Zero, negative values and anything under one second all give 00:00:00.
        if (secondTime > 0) {
            int minute = (int) secondTime / 60;
            if (minute < 60) {
                int second = (int) secondTime % 60;
                time = String.format("%1$02d:%2$02d:%3$02d", 0, minute, second);
            } else {
                // Example: 3725000 ms is 3725 s, which is 62 minutes, so the result is 1 hour, 2
                // minutes and 5 seconds, "01:02:05". Hours are never capped, so 100 or more hours
                // prints three or more hour digits.
                int hour = minute / 60;
                minute = minute % 60;
                int second = (int) (secondTime - hour * 3600 - minute * 60);
                time = String.format("%1$02d:%2$02d:%3$02d", hour, minute, second);
            }
        }
        return time;
    }
}
