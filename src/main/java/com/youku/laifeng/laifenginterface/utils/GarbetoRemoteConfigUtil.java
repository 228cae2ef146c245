/*
 * Reads one string value from the IRemoteConfig that GarbetoInvoker.remoteConfig() returns, unless
 * an installed patch claims the call first.
 */
package com.youku.laifeng.laifenginterface.utils;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.youku.laifeng.laifenginterface.GarbetoInvoker;
import com.youku.laifeng.laifenginterface.core.IRemoteConfig;

public class GarbetoRemoteConfigUtil {
    // Set by the instant-patch runtime when a patch is loaded
    private static transient IpChange $ipChange;

    /**
     * With no remote config the result is the empty string, not defaultValue; otherwise namespace,
     * key and defaultValue go through unchanged.
     */
    public static String getString(String namespace, String key, String defaultValue) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "17591")) {
            return (String) change.ipc$dispatch("17591", new Object[]{namespace, key, defaultValue});
        }
        IRemoteConfig iRemoteConfig = GarbetoInvoker.remoteConfig();
        if (iRemoteConfig == null) {
            return "";
        }
        return iRemoteConfig.getString(namespace, key, defaultValue);
    }
}
