/*
 * Implements IConfig with no backing store. getString returns defaultValue unchanged, including
 * null, for every namespace and key. The only exception is when AndroidInstantRuntime.support
 * accepts $ipChange, in which case the dispatched result is returned.
 */
package com.youku.live.dsl.config;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;

public class IConfigVirtualImp implements IConfig {
    private static transient IpChange $ipChange;

    @Override
    public String getString(String namespace, String keyName, String defaultValue) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "37482")) {
            return (String) ipChange.ipc$dispatch("37482", new Object[]{this, namespace, keyName, defaultValue});
        }
        return defaultValue;
    }
}
