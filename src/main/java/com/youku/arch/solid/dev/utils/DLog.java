package com.youku.arch.solid.dev.utils;

import android.util.Log;

/**
 * The log of the so-loader's developer tools.
 */
public class DLog {

    private static final String TAG = "Solid.Dev";

    public static void d(String msg) {
        Log.d(TAG, msg);
    }

    public static void e(String msg) {
        Log.e(TAG, msg);
    }
}
