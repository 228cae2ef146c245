/*
 * Reports whether the calling thread's Looper is the main Looper, that is, the UI thread.
 */
package com.youku.asyncview.utils;

import android.os.Looper;

public final class CallbackUtil {
    public static boolean isRunOnUiThread() {
        return Looper.myLooper() == Looper.getMainLooper();
    }
}
