/*
 * Exposes native calls, from a library loaded once at class initialization, to list native thread
 * ids and to read a thread's name or backtrace.
 */
package com.youku.backtrace;

public class BacktraceUtils {
    static {
        System.loadLibrary("backtrace-lib");
    }

    // 获取线程ID
    public static native int[] nGetAllNativeThreadIds();

    public static native void nGetNativeBacktrace(int tid);

    // 获取线程名
    public static native String nGetNativeThreadName(int tid);

}
