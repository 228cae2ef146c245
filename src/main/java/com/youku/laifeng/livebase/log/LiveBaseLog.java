package com.youku.laifeng.livebase.log;

import android.util.Log;

/**
 * Log of the live controller; debug lines are written only after isOpen(true).
 */
public class LiveBaseLog {
    private static final String TAG = "LiveBase";
    private static boolean sOpen;

    public static void isOpen(boolean open) {
        sOpen = open;
    }

    public static void d(String msg) {
        if (sOpen) {
            Log.d(TAG, msg);
        }
    }
}
