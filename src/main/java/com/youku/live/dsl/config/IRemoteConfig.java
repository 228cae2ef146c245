/*
 * Typed reads of settings addressed by group name and key, each with a caller-given default. It
 * also has isInited and getEnv, which concern the config source itself. Listeners are registered
 * and unregistered for an array of group names at once. OnRemoteConfigUpdateListener declares no
 * methods, so here it only serves as a marker type.
 */
package com.youku.live.dsl.config;

import java.util.List;

public interface IRemoteConfig {
    interface OnRemoteConfigUpdateListener {
    }

    String getString(String groupName, String key, String defaultValue);
    boolean getBoolean(String groupName, String key, boolean defaultValue);
    int getInt(String groupName, String key, int defaultValue);
    long getLong(String groupName, String key, long defaultValue);
    float getFloat(String groupName, String key, float defaultValue);
    double getDouble(String groupName, String key, double defaultValue);
    String[] getStringArray(String groupName, String key, String[] defaultValue, String separator);
    List<String> getStringArray(String groupName, String key, List<String> defaultValue, String separator);
    boolean isInited();
    String getEnv();
    void registerListener(String[] groupNames, IRemoteConfig.OnRemoteConfigUpdateListener listener);
    void unregisterListener(String[] groupNames, IRemoteConfig.OnRemoteConfigUpdateListener listener);
}
