package com.youku.live.widgets.monitor;

import android.util.Log;

/**
 * Logs the named points of one owner, each with the time since the monitor was made.
 */
public class PerfMonitorImp implements IPerfMonitor {
    private static final String TAG = "PerfMonitor";

    private final String mName;
    private final long mStartTime = System.currentTimeMillis();

    private PerfMonitorImp(String name) {
        mName = name;
    }

    public static IPerfMonitor createInstance(String name, Object owner) {
        return new PerfMonitorImp(name + "@" + Integer.toHexString(System.identityHashCode(owner)));
    }

    @Override
    public void point(String group, String name) {
        Log.d(TAG, mName + " " + group + ":" + name + " +" + (System.currentTimeMillis() - mStartTime) + "ms");
    }
}
