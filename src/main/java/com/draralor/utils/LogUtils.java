package com.draralor.utils;

import android.content.Context;
import android.content.pm.ApplicationInfo;

import com.youku.laifeng.baselib.utils.AppContext;

/**
 * Whether logs and debug checks are on: in a debuggable build of the app.
 */
public class LogUtils {

    public static final boolean DEBUG = isDebuggable();

    private static boolean isDebuggable() {
        Context context = AppContext.getContext();
        return context != null && (context.getApplicationInfo().flags & ApplicationInfo.FLAG_DEBUGGABLE) != 0;
    }

    public static void e(String tag, Throwable throwable) {
        if (DEBUG) {
            android.util.Log.e(tag, String.valueOf(throwable), throwable);
        }
    }
}
