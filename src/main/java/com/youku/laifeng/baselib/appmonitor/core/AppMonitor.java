package com.youku.laifeng.baselib.appmonitor.core;

import com.youku.laifeng.baseutil.utils.LogUtil;

/**
 * Measures the opening of a room: init marks the moment an entry starts, and each later step
 * (setEvent) is logged with the time since then.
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
        LogUtil.d("AppMonitor", event + " +" + (System.currentTimeMillis() - mStartTime) + "ms");
    }
}
