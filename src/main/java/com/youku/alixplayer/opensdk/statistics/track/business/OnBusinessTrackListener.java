/*
 * Business-tracking callback with two hooks that do nothing by default; each forwards its receiver
 * and arguments to the shared static $ipChange only when AndroidInstantRuntime.support accepts
 * that method's key.
 */
package com.youku.alixplayer.opensdk.statistics.track.business;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;

import java.util.Map;

public class OnBusinessTrackListener {
    private static transient IpChange $ipChange;

    public void onNewReport(BusinessReport report) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "6417")) {
            // The array holds this first, then the parameters in declaration order, so the handler
            // can read them by position.
            ipChange.ipc$dispatch("6417", new Object[]{this, report});
        }
    }

    public void onMonitorPoint(BusinessReport report, String point, Map<String, String> values) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "6448")) {
            ipChange.ipc$dispatch("6448", new Object[]{this, report, point, values});
        }
    }
}
