/*
 * Reports memory pressure to one MemoryStateListener from two sources: the system's low-memory
 * callback, and a heap check each time any activity stops. start() registers both callbacks on the
 * application context and stop() removes them. The listener field is read only when a callback
 * fires, so it can be set before or after start(). While it is null, events are dropped.
 */
package com.youku.asyncview.core;

import android.app.Activity;
import android.app.Application;
import android.content.ComponentCallbacks;
import android.content.Context;
import android.content.res.Configuration;
import android.os.Bundle;

public class MemoryMonitor {
    /** 阈值(MB)：最大堆内存的80% */
    private final long mDalvikMax = (long)((Runtime.getRuntime().maxMemory() >> 20) * 0.8);
    private Context mContext;

    /**
     * Forwards the system low-memory signal as is, with no heap check of its own.
     */
    private ComponentCallbacks mComponentCallbacks = new ComponentCallbacks() {
        @Override
        public void onConfigurationChanged(Configuration newConfig) {
        }

        @Override
        public void onLowMemory() {
            if (mMemStateListener != null) {
                mMemStateListener.onLowMemory();
            }
        }
    };

    private Application.ActivityLifecycleCallbacks mActivityLifecycleCallbacks = new Application.ActivityLifecycleCallbacks() {
        @Override
        public void onActivityCreated(Activity activity, Bundle savedInstanceState) {

        }

        @Override
        public void onActivityStarted(Activity activity) {

        }

        @Override
        public void onActivityResumed(Activity activity) {

        }

        @Override
        public void onActivityPaused(Activity activity) {

        }

        // An activity stopping is used as the moment to sample the heap. The listener is only
        // notified if isLowMem() passes.
        @Override
        public void onActivityStopped(Activity activity) {
            if (mMemStateListener != null) {
                if (isLowMem()) {
                    mMemStateListener.onLowMemory();
                }
            }
        }

        @Override
        public void onActivitySaveInstanceState(Activity activity, Bundle outState) {

        }

        @Override
        public void onActivityDestroyed(Activity activity) {

        }
    };

    private MemoryStateListener mMemStateListener;

    public MemoryMonitor(Context context) {
        mContext = context;
    }

    /**
     * The cast needs the application context to be an Application, or it throws
     * ClassCastException.
     */
    public void start() {
        mContext.getApplicationContext().registerComponentCallbacks(mComponentCallbacks);
        ((Application)mContext.getApplicationContext()).
                registerActivityLifecycleCallbacks(mActivityLifecycleCallbacks);
    }

    public void stop() {
        mContext.getApplicationContext().unregisterComponentCallbacks(mComponentCallbacks);
        ((Application)mContext.getApplicationContext()).
                unregisterActivityLifecycleCallbacks(mActivityLifecycleCallbacks);
    }

    /**
     * Passing null silences both sources without unregistering them.
     */
    public void setMemoryStateListener(MemoryStateListener listener) {
        mMemStateListener = listener;
    }

    /**
     * Used heap is total minus free, shifted to whole MB with the fraction dropped. With a 256 MB
     * max heap the threshold is 204, so 205 MB used counts as low.
     */
    private boolean isLowMem() {
        long dalvikCurrent = (Runtime.getRuntime().totalMemory()
                - Runtime.getRuntime().freeMemory()) >> 20;
        return dalvikCurrent > mDalvikMax;
    }
}
