/*
 * Implements IStatMonitor as a plain class that can be instantiated freely, with no singleton.
 * Every method forwards the receiver and its arguments in an Object array to the static $ipChange
 * hook, but only when AndroidInstantRuntime.support accepts that method's string key. When the key
 * is declined, the method returns without effect. Its keys differ from those used by
 * IStatMonitorImp.
 */
package com.youku.live.dsl.usertrack;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;

import java.util.List;
import java.util.Map;

public class IStatMonitorVirtualImp implements IStatMonitor {
    /**
     * Static hook that all instances share and that every method checks first.
     */
    private static transient /* synthetic */ IpChange $ipChange;

    @Override
    public void register(String module, String monitorPoint, List<MonitorMeasure> measures, List<MonitorDimension> dimensions) {
        IpChange ipChange = $ipChange;
        // Without hook support, register keeps nothing, so later commits for this module and
        // monitorPoint see no registration here.
        if (AndroidInstantRuntime.support(ipChange, "37592")) {
            ipChange.ipc$dispatch("37592", new Object[]{this, module, monitorPoint, measures, dimensions});
        }
    }

    @Override
    public void commitSuccess(String module, String monitorPoint) {
        IpChange ipChange = $ipChange;
        // Each commitSuccess overload checks its own key, so the hook may support one overload and
        // not the other.
        if (AndroidInstantRuntime.support(ipChange, "37574")) {
            ipChange.ipc$dispatch("37574", new Object[]{this, module, monitorPoint});
        }
    }

    @Override
    public void commitFail(String module, String monitorPoint, String errorCode, String errorMsg) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "37580")) {
            ipChange.ipc$dispatch("37580", new Object[]{this, module, monitorPoint, errorCode, errorMsg});
        }
    }

    @Override
    public void commitSuccess(String module, String monitorPoint, String arg) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "37569")) {
            ipChange.ipc$dispatch("37569", new Object[]{this, module, monitorPoint, arg});
        }
    }

    @Override
    public void commitFail(String module, String monitorPoint, String errorCode, String errorMsg, String arg) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "37586")) {
            // The Object array keeps parameter order after this, so dispatch sees errorCode before
            // errorMsg before arg.
            ipChange.ipc$dispatch("37586", new Object[]{this, module, monitorPoint, errorCode, errorMsg, arg});
        }
    }

    @Override
    public void commit(String module, String monitorPoint, Map<String, String> dimensions, Map<String, Double> measures) {
        IpChange ipChange = $ipChange;
        // The maps are passed by reference to the hook; when it declines, commit has no effect.
        if (AndroidInstantRuntime.support(ipChange, "37560")) {
            ipChange.ipc$dispatch("37560", new Object[]{this, module, monitorPoint, dimensions, measures});
        }
    }
}
