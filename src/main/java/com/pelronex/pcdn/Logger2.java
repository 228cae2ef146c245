/*
 * Writes error messages to the Android log under one fixed tag.
 */
package com.pelronex.pcdn;

import android.util.Log;

/**
 * The PCDN engine's log.
 */
public class Logger2 {
    private static final String TAG = "PCDN";

    public static void e(String msg) {
        Log.e(TAG, msg);
    }
}
