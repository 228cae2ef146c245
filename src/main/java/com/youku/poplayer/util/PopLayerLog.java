/*
 * Writes info lines to the Android log under one fixed tag.
 */
package com.youku.poplayer.util;

import android.util.Log;

/**
 * The pop-up layers' log.
 */
public class PopLayerLog {

    private static final String TAG = "YoukuPopLayer";

    public static void info(String msg) {
        Log.i(TAG, msg);
    }
}
