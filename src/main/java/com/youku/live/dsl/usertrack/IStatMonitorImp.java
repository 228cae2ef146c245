/*
 * Implements IStatMonitor as one shared instance whose methods have no behavior of their own. Each
 * method reads the static $ipChange hook and, only when AndroidInstantRuntime.support accepts it
 * for that method's own string key, passes the receiver and all arguments in an Object array to
 * ipc$dispatch. Otherwise the call returns with nothing recorded. getInstance works the same way,
 * except that without the hook it lazily creates the single instance under a class lock.
 */
package com.youku.live.dsl.usertrack;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;

import java.util.List;
import java.util.Map;

public class IStatMonitorImp implements IStatMonitor {
    /**
     * Shared hook read at the start of every method, before any plain path runs.
     */
    private static transient /* synthetic */ IpChange $ipChange;
    /**
     * Set once by getInstance and returned by every later call.
     */
    private static IStatMonitorImp sInstance;

    public static IStatMonitorImp getInstance() {
        IpChange ipChange = $ipChange;
        // When the hook takes this key, its dispatch result is cast and returned in place of the
        // lazily built singleton.
        if (AndroidInstantRuntime.support(ipChange, "37836")) {
            return (IStatMonitorImp) ipChange.ipc$dispatch("37836", new Object[0]);
        } else if (sInstance != null) {
            return sInstance;
        } else {
            synchronized (IStatMonitorImp.class) {
                // Second check under the lock, so two threads that both saw null at the first
                // check still create only one instance.
                if (sInstance == null) {
                    sInstance = new IStatMonitorImp();
                }
            }
            return sInstance;
        }
    }

    @Override
    public void register(String module, String monitorPoint, List<MonitorMeasure> measures, List<MonitorDimension> dimensions) {
        IpChange ipChange = $ipChange;
        // When the hook declines the key, register returns without storing the measures or
        // dimensions anywhere.
        if (AndroidInstantRuntime.support(ipChange, "37855")) {
            ipChange.ipc$dispatch("37855", new Object[]{this, module, monitorPoint, measures, dimensions});
        }
    }

    @Override
    public void commitSuccess(String module, String monitorPoint) {
        IpChange ipChange = $ipChange;
        // The two-argument overload uses a different key from the three-argument one, so the hook
        // can receive each overload separately.
        if (AndroidInstantRuntime.support(ipChange, "37845")) {
            ipChange.ipc$dispatch("37845", new Object[]{this, module, monitorPoint});
        }
    }

    @Override
    public void commitFail(String module, String monitorPoint, String errorCode, String errorMsg) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "37847")) {
            ipChange.ipc$dispatch("37847", new Object[]{this, module, monitorPoint, errorCode, errorMsg});
        }
    }

    @Override
    public void commitSuccess(String module, String monitorPoint, String arg) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "37842")) {
            ipChange.ipc$dispatch("37842", new Object[]{this, module, monitorPoint, arg});
        }
    }

    @Override
    public void commitFail(String module, String monitorPoint, String errorCode, String errorMsg, String arg) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "37850")) {
            ipChange.ipc$dispatch("37850", new Object[]{this, module, monitorPoint, errorCode, errorMsg, arg});
        }
    }

    @Override
    public void commit(String module, String monitorPoint, Map<String, String> dimensions, Map<String, Double> measures) {
        IpChange ipChange = $ipChange;
        // Same as the commit overloads above: without hook support, the dimension and measure maps
        // are dropped.
        if (AndroidInstantRuntime.support(ipChange, "37837")) {
            ipChange.ipc$dispatch("37837", new Object[]{this, module, monitorPoint, dimensions, measures});
        }
    }
}
