package com.youku.xadsdk.base.utils;

import android.content.Context;
import android.os.Debug;

public class DeviceUtils {

    /** The app process's proportional memory use, in MB. */
    public static double getPssMemory(Context context) {
        return Debug.getPss() / 1024.0;
    }
}
