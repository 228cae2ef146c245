// Stand-in for the host's remote config (com.youku.config.remote, the host's SDK): values read from the Orange
// config stand-in by namespace and key.
package com.youku.config.remote;

import com.taobao.orange.OrangeConfig;

public class RemoteConfig {

    public static boolean getBoolean(String namespace, String key, boolean defaultValue) {
        String value = OrangeConfig.getInstance().getConfig(namespace, key, String.valueOf(defaultValue));
        return value == null ? defaultValue : Boolean.parseBoolean(value);
    }
}
