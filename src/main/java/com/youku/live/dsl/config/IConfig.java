/*
 * Reads one string setting by namespace and key name, with a caller-given default.
 */
package com.youku.live.dsl.config;

public interface IConfig {
    String getString(String namespace, String keyName, String defaultValue);
}
