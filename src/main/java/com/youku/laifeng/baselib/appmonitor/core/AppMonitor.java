package com.youku.laifeng.baselib.appmonitor.core;

import android.util.Log;

/**
 * Measures the opening of a room: init marks the moment an entry starts, and setEvent logs how long
 * after it each step of the opening came.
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

    public void setEvent(String event) {
        Log.d("AppMonitor", event + " " + (System.currentTimeMillis() - mStartTime) + "ms");
    }
}
