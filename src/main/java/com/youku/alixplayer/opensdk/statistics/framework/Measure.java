/*
 * Holds one numeric measure of a statistics record, shaped like Dimension but with a double value.
 * Constructors given no value set it to -1, and the single-key form reuses key as pkey. When the
 * $ipChange hook reports support, getValue unboxes the Double the dispatch returns, and setValue
 * boxes its argument before passing it on.
 */
package com.youku.alixplayer.opensdk.statistics.framework;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;

public class Measure {
    private static transient IpChange $ipChange;
    private String key;
    private String pkey;
    private double value;

    /**
     * new Measure("t") yields key t, pkey t and value -1.0 until setValue is called.
     */
    public Measure(String key) {
        this(key, key, -1);
    }

    public Measure(String key, String pkey) {
        this(key, pkey, -1);
    }

    public Measure(String key, String pkey, double value) {
        this.key = key;
        this.pkey = pkey;
        this.value = value;
    }

    public String getKey() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "6263")) {
            return (String) ipChange.ipc$dispatch("6263", new Object[]{this});
        }

        return key;
    }

    public String getPkey() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "6296")) {
            return (String) ipChange.ipc$dispatch("6296", new Object[]{this});
        }

        return pkey;
    }

    public double getValue() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "6302")) {
            return ((Double) ipChange.ipc$dispatch("6302", new Object[]{this})).doubleValue();
        }

        return value;
    }

    public void setValue(double value) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "6329")) {
            ipChange.ipc$dispatch("6329", new Object[]{this, Double.valueOf(value)});
            return;
        }

        this.value = value;
    }
}
