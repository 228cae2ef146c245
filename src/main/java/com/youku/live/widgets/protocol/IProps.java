/*
 * Typed lookups over the attributes given to a widget or plugin. Each getter takes a key and a
 * default value, getValue also takes the wanted class, and toMap returns the entries, optionally
 * into a map the caller passes.
 */
package com.youku.live.widgets.protocol;

import android.graphics.Color;

import java.util.Map;

public interface IProps {
    <RetType> RetType getValue(String key, Class<RetType> clz, RetType defaultVal);

    Map<String, Object> toMap();

    Map<String, Object> toMap(Map<String, Object> map);

    boolean containsKey(String key);

    String getString(String key, String defaultVal);

    int getInt(String key, int defaultVal);

    long getLong(String key, long defaultVal);

    float getFloat(String key, float defaultVal);

    double getDouble(String key, double defaultVal);

    Color getColor(String key, Color defaultVal);

    boolean getBoolean(String key, boolean defaultVal);

    Object get(String key);
}
