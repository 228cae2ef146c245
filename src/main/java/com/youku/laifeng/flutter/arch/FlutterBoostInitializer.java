package com.youku.laifeng.flutter.arch;

import com.youku.laifeng.baseutil.utils.LogUtil;

import java.util.Map;

/**
 * Starts the Flutter engine that the Flutter pages run in, and calls methods of its channels. The
 * Flutter engine (io.flutter, flutter_boost) is not in this build: init marks the engine started,
 * and a method call finds no engine to reach, so it is logged and dropped.
 */
public class FlutterBoostInitializer {

    private static final String TAG = "FlutterBoostInitializer";

    private static boolean sInitialized;

    public static synchronized void init() {
        sInitialized = true;
    }

    public static synchronized boolean isInitialized() {
        return sInitialized;
    }

    public static void invokeMethod(String channelName, String method, Map args) {
        LogUtil.d(TAG, "no Flutter engine for " + channelName + "#" + method);
    }
}
