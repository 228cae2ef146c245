/*
 * Uses reflection to put the main Looper into Looper's thread-local slot for the calling thread,
 * so Looper.myLooper() there then returns the main looper. Any failure is printed and ignored.
 */
package com.youku.asyncview.utils;

import android.os.Looper;

import java.lang.reflect.Field;

public final class ThreadUtil {
    public static void forceSetMainLoop() {
        try {
            Field ftl = Looper.class.getDeclaredField("sThreadLocal");
            ftl.setAccessible(true);
            Object tl = ftl.get(Looper.getMainLooper());
            if (tl instanceof ThreadLocal) {
                ((ThreadLocal) tl).set(Looper.getMainLooper());
            }
        } catch (Throwable e) {
            e.printStackTrace();
        }
    }
}
