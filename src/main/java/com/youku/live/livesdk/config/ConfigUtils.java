/*
 * Resolves a string setting by namespace and key, asking the dynamic config service first, then
 * the static one, then returning the caller's default.
 */
package com.youku.live.livesdk.config;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.youku.live.dsl.Dsl;
import com.youku.live.dsl.config.IDynamicConfig;
import com.youku.live.dsl.config.IStaticConfig;

public class ConfigUtils {

    private static transient /* synthetic */ IpChange $ipChange;

    public static String getConfig(String namespace, String key, String defaultValue) {

        IpChange ipChange = $ipChange;
        // If the runtime holds a replacement for this method, the arguments go to it and its
        // result is returned unchanged.
        if (AndroidInstantRuntime.support(ipChange, "44346")) {
            return (String) ipChange.ipc$dispatch("44346", new Object[]{namespace, key, defaultValue});
        }

        String config = null;

        // 优先尝试动态获取配置
        IDynamicConfig iDynamicConfig = Dsl.getService(IDynamicConfig.class);
        if (iDynamicConfig != null) {
            // Null as the fallback keeps a missing value null, so the static service is still
            // tried.
            config = iDynamicConfig.getString(namespace, key, null);
        }

        // 动态获取不到则尝试静态获取
        if (config == null) {
            IStaticConfig iStaticConfig = Dsl.getService(IStaticConfig.class);
            if (iStaticConfig != null) {
                config = iStaticConfig.getString(namespace, key, null);
            }
        }

        // 默认返回值
        if (config == null) {
            config = defaultValue;
        }

        return config;
    }
}
