package com.youku.ykmediasdk.deviceevaluator.util;

import android.content.Context;

/**
 * The context the device evaluator reads the device's facts with.
 */
public class Global {
    public static Context context;
}
