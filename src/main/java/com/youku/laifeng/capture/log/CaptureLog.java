package com.youku.laifeng.capture.log;

import android.util.Log;

/**
 * Log of the camera capture and its filters; debug lines are written only after isOpen(true).
 */
public class CaptureLog {
    private static final String TAG = "Capture";
    private static boolean sOpen;

    public static void isOpen(boolean open) {
        sOpen = open;
    }

    public static void d(String msg) {
        if (sOpen) {
            Log.d(TAG, msg);
        }
    }

    public static void d(String tag, String msg) {
        if (sOpen) {
            Log.d(tag, msg);
        }
    }

    public static void w(String msg) {
        Log.w(TAG, msg);
    }

    public static void w(String tag, String msg) {
        Log.w(tag, msg);
    }
}
