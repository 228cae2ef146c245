/*
 * Typed reads of settings by group name and key, each with a caller-given default. These are the
 * same reads as IConfigBase, but without IRemoteConfig's init state or listeners.
 */
package com.youku.live.dsl.config;

import java.util.List;

public interface IStaticConfig {
    boolean getBoolean(String groupName, String key, boolean defaultValue);
    double getDouble(String groupName, String key, double defaultValue);
    float getFloat(String groupName, String key, float defaultValue);
    int getInt(String groupName, String key, int defaultValue);
    long getLong(String groupName, String key, long defaultValue);
    String getString(String groupName, String key, String defaultValue);
    List<String> getStringArray(String groupName, String key, List<String> defaultValue, String separator);
    String[] getStringArray(String groupName, String key, String[] defaultValue, String separator);
}
