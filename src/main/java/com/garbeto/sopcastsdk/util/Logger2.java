package com.garbeto.sopcastsdk.util;

import android.util.Log;

/**
 * Debug log of the recording SDK, off until isOpen(true).
 */
public class Logger2 {
    private static boolean open;

    public static void isOpen(boolean isOpen) {
        open = isOpen;
    }

    public static void d(String tag, String msg) {
        if (open) {
            Log.d(tag, msg);
        }
    }
}
