/*
 * Supplies a lazily created shared instance of the arouse interface. Its three page-event methods
 * do nothing in their own bodies. Each method first checks the static patch hook, and when the
 * hook reports support for the method's key, it hands the receiver and arguments to the hook's
 * dispatch instead.
 */
package com.youku.live.dsl.differences;

import android.app.Activity;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;

public class IYoukuArouseImp implements IYoukuArouse {
    /**
     * Read at the top of every method; nothing in this class assigns it.
     */
    private static transient IpChange $ipChange;

    private static IYoukuArouse sInstance;

    public static IYoukuArouse getInstance() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "37870")) {
            return (IYoukuArouse) change.ipc$dispatch("37870", new Object[0]);
        }
        // Checked once outside the lock so that later calls skip synchronizing. It is checked
        // again inside the lock so that two threads that both passed the first check build only
        // one instance.
        if (sInstance == null) {
            synchronized (IYoukuArouse.class) {
                if (sInstance == null) {
                    sInstance = new IYoukuArouseImp();
                }
            }
        }
        return sInstance;
    }

    @Override
    public void sendReadyToDraw(Activity activity) {
        // Nothing follows the hook check, so with or without the hook the call has no further
        // effect here.
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "37877")) {
            change.ipc$dispatch("37877", new Object[]{this, activity});
        }
    }

    @Override
    public void sendDrawFinish(Activity activity) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "37882")) {
            change.ipc$dispatch("37882", new Object[]{this, activity});
        }
    }

    @Override
    public void sendPageError(Activity activity) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "37885")) {
            change.ipc$dispatch("37885", new Object[]{this, activity});
        }
    }
}
