package com.youku.laifeng.baselib.appmonitor.core;

/**
 * Measures the opening of a room: init marks the moment an entry starts.
 */
public class AppMonitor {

    private static final AppMonitor sInstance = new AppMonitor();

    private long mStartTime;

    public static AppMonitor getInstance() {
        return sInstance;
    }

    public void init() {
        mStartTime = System.currentTimeMillis();
    }
}
