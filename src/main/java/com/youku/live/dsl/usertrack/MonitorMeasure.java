/*
 * Holds one named numeric measure with a current value and a min and max bound, the element type
 * of the measures list given to IStatMonitor.register.
 */
package com.youku.live.dsl.usertrack;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;

public class MonitorMeasure {
    private static transient /* synthetic */ IpChange $ipChange;
    public String name;

    public double max;
    public double min;

    public double value;

    /**
     * value, min and max stay 0.0 until set by setRange or direct assignment.
     */
    public MonitorMeasure(String name) {
        this.name = name;
    }

    public MonitorMeasure(String name, double value, double min, double max) {
        this.name = name;
        this.value = value;
        this.max = max;
        this.min = min;
    }

    public void setRange(double min, double max) {
        IpChange ipChange = $ipChange;
        // If the hook takes the key, min and max are boxed and handed to it and the return skips
        // the plain assignment.
        if (AndroidInstantRuntime.support(ipChange, "37555")) {
            ipChange.ipc$dispatch("37555", new Object[]{this, Double.valueOf(min), Double.valueOf(max)});
            return;
        }
        this.min = min;
        this.max = max;
    }
}
