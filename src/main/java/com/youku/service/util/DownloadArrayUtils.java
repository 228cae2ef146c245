/*
 * Joins int, long and string arrays into comma-separated text, and formats a count of seconds as a
 * clock time. A null array yields an empty string.
 */
package com.youku.service.util;

import java.util.Locale;

/**
 * Helpers of the download records: arrays stored as comma-separated text, and play times shown as
 * minutes and seconds.
 */
public class DownloadArrayUtils {

    public static String joinInts(int[] values) {
        StringBuilder sb = new StringBuilder();
        if (values != null) {
            for (int i = 0; i < values.length; i++) {
                if (i > 0) {
                    sb.append(',');
                }
                sb.append(values[i]);
            }
        }
        return sb.toString();
    }

    public static String joinLongs(long[] values) {
        StringBuilder sb = new StringBuilder();
        if (values != null) {
            for (int i = 0; i < values.length; i++) {
                if (i > 0) {
                    sb.append(',');
                }
                sb.append(values[i]);
            }
        }
        return sb.toString();
    }

    public static String joinStrings(String[] values) {
        StringBuilder sb = new StringBuilder();
        if (values != null) {
            for (int i = 0; i < values.length; i++) {
                // The comma is placed by index, so empty strings keep their slot: {"", "b"} gives
                // ",b".
                if (i > 0) {
                    sb.append(',');
                }
                sb.append(values[i]);
            }
        }
        return sb.toString();
    }

    /**
     * A time in seconds as "mm:ss" (or "h:mm:ss" from an hour on).
     */
    public static String formatTime(int seconds) {
        // Example: 3725 seconds gives h 1, m 125/60 = 2 and s 5, so "1:02:05". 125 seconds gives
        // "02:05". Locale.US keeps the digits ASCII on any device locale.
        int h = seconds / 3600;
        int m = seconds % 3600 / 60;
        int s = seconds % 60;
        return h > 0 ? String.format(Locale.US, "%d:%02d:%02d", h, m, s) : String.format(Locale.US, "%02d:%02d", m, s);
    }
}
