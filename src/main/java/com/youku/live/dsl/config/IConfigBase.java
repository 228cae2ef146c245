/*
 * Typed reads of settings addressed by namespace and key, each with a caller-given default. The
 * two getStringArray forms differ only in returning an array or a list; both take a separator.
 */
package com.youku.live.dsl.config;

import java.util.List;

public interface IConfigBase {
    String getString(String namespace, String key, String defaultValue);

    boolean getBoolean(String namespace, String key, boolean defaultValue);

    int getInt(String namespace, String key, int defaultValue);

    long getLong(String namespace, String key, long defaultValue);

    float getFloat(String namespace, String key, float defaultValue);

    double getDouble(String namespace, String key, double defaultValue);

    String[] getStringArray(String namespace, String key, String[] defaultValue, String separator);

    List<String> getStringArray(String namespace, String key, List<String> defaultValue, String separator);
}
