package com.youku.laifeng.debugkits.utils;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * Times of the debug pages, to the millisecond.
 */
public class TimeUtil {

    public static String formatTime(long timeMillis) {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss.SSS", Locale.CHINESE).format(new Date(timeMillis));
    }
}
