package com.garbeto.rtpmediasdk.common;

import android.util.Log;

/**
 * Log of the RTP live and play engines; debug lines are written only after isOpen(true).
 */
public class LiveRtpLog {
    private static final String TAG = "LiveRtp";
    private static boolean sOpen;

    public static void isOpen(boolean open) {
        sOpen = open;
    }

    public static void d(String msg) {
        if (sOpen) {
            Log.d(TAG, msg);
        }
    }

    public static void w(String msg) {
        Log.w(TAG, msg);
    }
}
