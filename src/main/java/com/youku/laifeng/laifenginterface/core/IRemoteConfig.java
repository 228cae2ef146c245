/*
 * Looks up a remote string setting by namespace and key, with a default value.
 */
package com.youku.laifeng.laifenginterface.core;

public interface IRemoteConfig {

    /**
     * 获取远程Orange 配置
     */
    String getString(String namespace, String key, String defaultValue);

}
