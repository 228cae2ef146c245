/*
 * Holds one dimension of a statistics record: two identifying strings, key and pkey, plus a string
 * value that can be changed. The one-argument constructor uses key for both identifiers, and any
 * constructor given no value leaves it null until setValue is called. Each accessor first checks
 * the static $ipChange hook and, when it is supported, returns what the hook's dispatch gives
 * instead of reading the field.
 */
package com.youku.alixplayer.opensdk.statistics.framework;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;

public class Dimension {
    private static transient IpChange $ipChange;

    private String key;   //维度标识
    private String pkey;  //维度标识
    private String value; //维度值

    /**
     * Dimension("vid") gives key and pkey both "vid" and a null value.
     */
    public Dimension(String key) {
        this(key, key, null);
    }

    public Dimension(String key, String pkey) {
        this(key, pkey, null);
    }

    public Dimension(String key, String pkey, String value) {
        this.key = key;
        this.pkey = pkey;
        this.value = value;
    }

    public String getKey() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "6271")) {
            return (String) ipChange.ipc$dispatch("6271", new Object[]{this});
        }

        return key;
    }

    public String getPkey() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "6298")) {
            return (String) ipChange.ipc$dispatch("6298", new Object[]{this});
        }

        return pkey;
    }

    public String getValue() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "6317")) {
            return (String) ipChange.ipc$dispatch("6317", new Object[]{this});
        }

        return value;
    }

    public void setValue(String value) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "6321")) {
            ipChange.ipc$dispatch("6321", new Object[]{this, value});
            return;
        }

        this.value = value;
    }
}
