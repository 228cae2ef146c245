/*
 * Typed reads of settings by namespace and key name, each with a caller-given default. Its methods
 * match IConfigBase's in name and types. The getStringArray pair returns an array or a list and
 * takes a divide string.
 */
package com.youku.live.dsl.config;

import java.util.List;

public interface IDynamicConfig {
    String getString(String namespace, String keyName, String defaultValue);
    boolean getBoolean(String namespace, String keyName, boolean defaultValue);
    int getInt(String namespace, String keyName, int defaultValue);
    long getLong(String namespace, String keyName, long defaultValue);
    float getFloat(String namespace, String keyName, float defaultValue);
    double getDouble(String namespace, String keyName, double defaultValue);
    String[] getStringArray(String namespace, String keyName, String[] defaultValue, String divide);
    List<String> getStringArray(String namespace, String keyName, List<String> defaultValue, String divide);
}
