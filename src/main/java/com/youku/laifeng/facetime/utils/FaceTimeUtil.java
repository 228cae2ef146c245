package com.youku.laifeng.facetime.utils;

import android.content.Context;
import android.text.TextUtils;

import java.util.Locale;

/**
 * Small helpers of the video-call screens.
 */
public class FaceTimeUtil {

    public static int dip2px(Context context, float dp) {
        return (int) (dp * context.getResources().getDisplayMetrics().density + 0.5f);
    }

    /**
     * A length in milliseconds as minutes and seconds, e.g. 15000 gives "00:15".
     */
    public static String timeParse(long millis) {
        long seconds = millis / 1000;
        return String.format(Locale.US, "%02d:%02d", seconds / 60, seconds % 60);
    }

    /**
     * A length given in seconds as text (as the server sends the voice introduction's length).
     */
    public static String timeParse(String seconds) {
        if (TextUtils.isEmpty(seconds)) {
            return timeParse(0L);
        }
        try {
            return timeParse(Long.parseLong(seconds.trim()) * 1000);
        } catch (NumberFormatException e) {
            return timeParse(0L);
        }
    }
}
