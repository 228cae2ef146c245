package com.youku.resource.utils;

import android.app.ActivityManager;
import android.content.Context;

import com.youku.laifeng.baselib.utils.AppContext;

/**
 * Whether the device is a low-end one (the system says its memory is low), in which case views
 * take their lighter paths.
 */
public class PerformanceUtils {

    public static boolean isLowEndDevice() {
        Context context = AppContext.getContext();
        ActivityManager manager = context == null ? null
                : (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        return manager != null && manager.isLowRamDevice();
    }

    /**
     * The lighter paths are on for low-end devices.
     */
    public static boolean isOptimizeEnabled() {
        return isLowEndDevice();
    }
}
