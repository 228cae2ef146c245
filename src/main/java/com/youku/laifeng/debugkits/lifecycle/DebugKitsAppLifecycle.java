/*
 * Tracks whether the app is in the foreground by watching activity resume and pause callbacks, and
 * records created and destroyed activities in ActivityTracker. A resume marks the app as
 * foreground right away. A pause only schedules a check 500 ms later on the handler, which
 * declares the app backgrounded if no resume has come in between. The flags inForeground and
 * paused are shared between the callbacks and that delayed runnable, which all run on the
 * handler's thread.
 */
package com.youku.laifeng.debugkits.lifecycle;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;
import android.os.Handler;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.youku.laifeng.debugkits.utils.ActivityTracker;
import com.youku.laifeng.laifenginterface.GarbetoInvoker;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public class DebugKitsAppLifecycle implements Application.ActivityLifecycleCallbacks {
    private static transient IpChange $ipChange;

    private static final String TAG = DebugKitsAppLifecycle.class.getName();

    /**
     * True from the first resume until the delayed check confirms the app went to the background.
     */
    private boolean inForeground = false;

    /**
     * Starts true and is flipped by every pause and resume; the delayed check reads it to see
     * whether any resume followed the pause.
     */
    private boolean paused = true;
    /**
     * Keeps the most recently posted background check so a later pause or resume can cancel it.
     */
    private Runnable pendingBackgroundTask;
    private Handler mHandler;

    private List<Object> mListeners = new CopyOnWriteArrayList<Object>();

    public DebugKitsAppLifecycle() {
        // Handler() binds to the Looper of the constructing thread, so this object must be created
        // on a thread that has one, such as the main thread.
        mHandler = new Handler();
    }

    private void handleResume(Activity activity) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "51300")) {
            change.ipc$dispatch("51300", new Object[]{this, activity});
            return;
        }
        paused = false;
        // Read before inForeground is set, so only the first resume after being in the background
        // reports "went foreground".
        boolean wasBackground = !inForeground;
        inForeground = true;

        // Cancelling here keeps an activity switch from looking like backgrounding: if A pauses at
        // t=0 and B resumes at t=120 ms, the check due at t=500 is removed.
        if (pendingBackgroundTask != null) {
            mHandler.removeCallbacks(pendingBackgroundTask);
        }

        if (wasBackground) {
            GarbetoInvoker.logger().logd(TAG, "went foreground");
            for (Object listener : mListeners) {
            }
        } else {
            GarbetoInvoker.logger().logd(TAG, "still foreground");
        }
    }

    private void handlePause(Activity activity) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "51312")) {
            change.ipc$dispatch("51312", new Object[]{this, activity});
            return;
        }
        paused = true;

        // Only one check is pending at a time, and the 500 ms window restarts from the latest
        // pause.
        if (pendingBackgroundTask != null) {
            mHandler.removeCallbacks(pendingBackgroundTask);
        }

        // 延迟判断是否真正进入后台
        mHandler.postDelayed(pendingBackgroundTask = new Runnable() {
            private static transient IpChange $ipChange;

            @Override
            public void run() {
                IpChange change = $ipChange;
                if (AndroidInstantRuntime.support(change, "51362")) {
                    change.ipc$dispatch("51362", new Object[]{this});
                    return;
                }
                // Both flags are needed: paused shows no resume happened, and inForeground stops
                // "went background" from being reported twice.
                if (inForeground && paused) {
                    inForeground = false;
                    GarbetoInvoker.logger().logd(TAG, "went background");
                    for (Object listener : mListeners) {
                    }
                } else {
                    GarbetoInvoker.logger().logd(TAG, "still foreground");
                }
            }
        }, 500);
    }

    @Override
    public void onActivityResumed(Activity activity) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "51315")) {
            change.ipc$dispatch("51315", new Object[]{this, activity});
            return;
        }
        handleResume(activity);
    }

    @Override
    public void onActivityPaused(Activity activity) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "51320")) {
            change.ipc$dispatch("51320", new Object[]{this, activity});
            return;
        }
        handlePause(activity);
    }

    @Override
    public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "51324")) {
            change.ipc$dispatch("51324", new Object[]{this, activity, savedInstanceState});
            return;
        }
        // Each created activity is recorded here and removed again in onActivityDestroyed.
        ActivityTracker.getInstance().addActivity(activity);
    }

    @Override
    public void onActivityStarted(Activity activity) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "51327")) {
            change.ipc$dispatch("51327", new Object[]{this, activity});
        }
    }

    @Override
    public void onActivityStopped(Activity activity) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "51332")) {
            change.ipc$dispatch("51332", new Object[]{this, activity});
        }
    }

    @Override
    public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "51338")) {
            change.ipc$dispatch("51338", new Object[]{this, activity, outState});
        }
    }

    @Override
    public void onActivityDestroyed(Activity activity) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "51341")) {
            change.ipc$dispatch("51341", new Object[]{this, activity});
            return;
        }
        ActivityTracker.getInstance().removeActivity(activity);
    }
}
