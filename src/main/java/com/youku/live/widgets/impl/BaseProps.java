/*
 * Stores string-keyed values of any type in one lazily created HashMap, filled through putValue,
 * putValuesString and putValues. Each typed getter returns a stored value only when it already has
 * the requested type, with no parsing or numeric conversion, and otherwise falls back to the
 * caller's default.
 */
package com.youku.live.widgets.impl;

import android.graphics.Color;

import com.youku.live.widgets.protocol.IProps;

import java.util.HashMap;
import java.util.Map;

public class BaseProps implements IProps {

    /**
     * Null until first access; every other member reaches it through getProps rather than reading
     * the field.
     */
    private Map<String, Object> mProps;

    /**
     * Creates the map on first call; the null check is repeated inside a lock on this object so a
     * thread that waited reuses the map another thread made.
     */
    private Map<String, Object> getProps() {
        if (mProps == null) {
            synchronized (this) {
                if (mProps == null) {
                    mProps = new HashMap<String, Object>();
                }
            }

        }
        return mProps;
    }

    private Object getProp(String key) {
        return getProps().get(key);
    }

    public BaseProps putValue(String key, Object value) {
        getProps().put(key, value);
        return this;
    }

    /**
     * Null input is ignored and same keys are overwritten; values stay Strings, so numeric getters
     * will not read them.
     */
    public BaseProps putValuesString(Map<String, String> props) {
        if (props != null) {
            for (Map.Entry<String, String> e : props.entrySet()) {
                getProps().put(e.getKey(), e.getValue());
            }
        }
        return this;
    }

    /**
     * Unlike putValuesString, props must not be null, since putAll would throw
     * NullPointerException.
     */
    public BaseProps putValues(Map<String, Object> props) {
        getProps().putAll(props);
        return this;
    }

    @Override
    public <RetType> RetType getValue(String key, Class<RetType> clz, RetType defaultVal) {
        if (clz == null) {
            return defaultVal;
        }
        // A present key holding null returns null, not defaultVal; a missing key or a value that
        // is not a clz instance returns defaultVal, e.g. a stored Integer 5 read with Long.class.
        if (getProps().containsKey(key)) {
            Object value = getProp(key);
            if (value == null) {
                return null;
            } else {
                if (clz.isInstance(value))
                    return (RetType) value;
            }
        }

        return defaultVal;
    }

    @Override
    public Map<String, Object> toMap() {
        // Returns a copy, so changes to it do not alter these props.
        return new HashMap<String, Object>(getProps());
    }

    @Override
    public Map<String, Object> toMap(Map<String, Object> map) {
        if (map == null)
            return toMap();
        // Entries here overwrite same-named entries already in the caller's map.
        map.putAll(getProps());
        return map;
    }

    @Override
    public boolean containsKey(String key) {
        return getProps().containsKey(key);
    }

    @Override
    public String getString(String key, String defaultVal) {
        Object obj = getProp(key);
        if (obj instanceof String) {
            return (String) obj;
        }
        return defaultVal;
    }

    @Override
    public int getInt(String key, int defaultVal) {
        Object obj = getProp(key);
        // Only an Integer matches: the String "10" from putValuesString, or a Long 10, gives
        // defaultVal.
        if (obj instanceof Integer) {
            return (Integer) obj;
        }
        return defaultVal;
    }

    @Override
    public long getLong(String key, long defaultVal) {
        Object obj = getProp(key);
        if (obj instanceof Long) {
            return (Long) obj;
        }
        return defaultVal;
    }

    @Override
    public float getFloat(String key, float defaultVal) {
        Object obj = getProp(key);
        if (obj instanceof Float) {
            return (Float) obj;
        }
        return defaultVal;
    }

    @Override
    public double getDouble(String key, double defaultVal) {
        Object obj = getProp(key);
        if (obj instanceof Double) {
            return (Double) obj;
        }
        return defaultVal;
    }

    @Override
    public Color getColor(String key, Color defaultVal) {
        Object obj = getProp(key);
        if (obj instanceof Color) {
            return (Color) obj;
        }
        return defaultVal;
    }

    @Override
    public boolean getBoolean(String key, boolean defaultVal) {
        Object obj = getProp(key);
        if (obj instanceof Boolean) {
            return (Boolean) obj;
        }
        return defaultVal;
    }

    @Override
    public Object get(String key) {
        // Returns null both for a missing key and a stored null; containsKey tells them apart.
        return getProp(key);
    }
}
