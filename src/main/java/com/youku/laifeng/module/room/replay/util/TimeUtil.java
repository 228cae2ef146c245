/*
 * Formats a millisecond duration as hours, minutes and seconds, each with two digits.
 */
package com.youku.laifeng.module.room.replay.util;

/**
 * 时间工具
 */
public class TimeUtil {
    /**
     * 把毫秒数转换成时间字符串
     */
    public static final String millionSecondToTime(final long millonTime) {
        String result = "00:00:00";
        long secondTime = millonTime / 1000;
        // Durations under one second, including zero and negative ones, stay 00:00:00.
        if (secondTime > 0) {
            int minute = (int) secondTime / 60;
            if (minute < 60) {
                int second = (int) secondTime % 60;
                result = String.format("%1$02d:%2$02d:%3$02d", 0, minute, second);
            } else {
                // Example: 3,725,000 ms is 3725 s, or 62 minutes, which gives 1 hour, 2 minutes
                // and 5 seconds: 01:02:05.
                int hour = minute / 60;
                minute = minute % 60;
                int second = (int) (secondTime - hour * 3600 - minute * 60);
                result = String.format("%1$02d:%2$02d:%3$02d", hour, minute, second);
            }
        }
        return result;
    }
}
