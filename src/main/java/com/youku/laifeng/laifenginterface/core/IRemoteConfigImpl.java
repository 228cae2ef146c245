/*
 * Answers remote configuration lookups by asking the OrangeConfig singleton for a namespace and
 * key, and passes the caller's defaultValue straight through to it.
 */
package com.youku.laifeng.laifenginterface.core;

import com.taobao.orange.OrangeConfig;

public class IRemoteConfigImpl implements IRemoteConfig {

    @Override
    public String getString(String namespace, String key, String defaultValue) {
        return OrangeConfig.getInstance().getConfig(namespace, key, defaultValue);
    }
}
