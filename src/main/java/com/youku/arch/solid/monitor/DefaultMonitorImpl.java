/*
 * Monitor that ignores every reported stage result: when AndroidInstantRuntime.support accepts the
 * key, the call goes to ipc$dispatch, and otherwise it returns without effect.
 */
package com.youku.arch.solid.monitor;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;

import java.util.Map;

/**
 * SO升级监控的默认实现，不做任何操作
 */
public class DefaultMonitorImpl implements IMonitor{
    private static transient IpChange $ipChange;

    @Override
    public void reportStageResult(SolidMonitor.Stage phase, Map<SolidMonitor.Params, String> resultMap) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "52469")) {
            change.ipc$dispatch("52469", new Object[]{this, phase, resultMap});
        }
    }
}
