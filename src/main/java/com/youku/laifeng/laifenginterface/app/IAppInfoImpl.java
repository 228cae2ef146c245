/*
 * Implements IAppInfo as a lazily created singleton that keeps no state of its own. Both answers
 * come from the static GarbetoInterfaceImpl.getApplication(), so the results are only as current
 * as the Application that holder has been given.
 */
package com.youku.laifeng.laifenginterface.app;

import android.app.Application;
import android.content.Context;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.youku.laifeng.laifenginterface.GarbetoInterfaceImpl;

public class IAppInfoImpl implements IAppInfo {
    private static transient IpChange $ipChange;
    private static IAppInfoImpl sInstance;

    /**
     * Checks sInstance both before and inside the class lock, so threads racing on the first call
     * construct only one instance and later calls skip the lock.
     */
    public static IAppInfoImpl getInstance() {
        if (AndroidInstantRuntime.support($ipChange, "17769")) {
            return (IAppInfoImpl) $ipChange.ipc$dispatch("17769", new Object[0]);
        } else {
            if (sInstance == null) {
                synchronized (IAppInfoImpl.class) {
                    if (sInstance == null) {
                        sInstance = new IAppInfoImpl();
                    }
                }
            }

            return sInstance;
        }
    }

    @Override
    public Context getApplicationContext() {
        if (AndroidInstantRuntime.support($ipChange, "17835")) {
            return (Context)$ipChange.ipc$dispatch("17835", new Object[]{this});
        } else {
            // Returns null instead of throwing when GarbetoInterfaceImpl has no Application yet.
            return getApplication() != null ? getApplication().getApplicationContext() : null;
        }
    }

    @Override
    public Application getApplication() {
        if (AndroidInstantRuntime.support($ipChange, "17837")) {
            return (Application)$ipChange.ipc$dispatch("17837", new Object[]{this});
        } else {
            // Reads the static holder on every call instead of caching it, so an Application
            // supplied later is picked up by the next call.
            return GarbetoInterfaceImpl.getApplication();
        }
    }
}
