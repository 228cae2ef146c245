/*
 * Names configuration namespaces for AI bitrate selection and network retry, and maps a live or
 * non-live stream to its retry namespace.
 */
package com.youku.player.util;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;

public class OrangeNamespaceConfig {
    private static transient IpChange $ipChange;
    public static final String AIABR_NAMESPACE = "ai_abr_percent";
    public static final String NETWORK_RETRY_CONFIG = "network_retry_config";
    public static final String NETWORK_RETRY_CONFIG_4G = "network_retry_config_4g";
    public static final String NETWORK_RETRY_CONFIG_LIVE = "network_retry_config_live";

    public static String getNetworkRetryConfig(boolean isLive) {
        // When the runtime reports support for key "599", the call goes to $ipChange and its
        // string is returned in place of the choice below.
        if (AndroidInstantRuntime.support($ipChange, "599")) {
            return (String) $ipChange.ipc$dispatch("599", new Object[]{isLive});
        } else if (isLive) {
            return NETWORK_RETRY_CONFIG_LIVE;
        } else {
            return NETWORK_RETRY_CONFIG;
        }
    }
}
