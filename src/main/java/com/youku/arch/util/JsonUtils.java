/*
 * Typed reads of fastjson objects that give the caller's fallback instead of throwing when the
 * object is null, the key is missing or its value is JSON null. The get overloads pick the reader
 * by the fallback's static type, so get(json, "n", 0L) reads a long. Arrays become string lists or
 * arrays, with a null array giving an empty one.
 */
package com.youku.arch.util;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.util.ArrayList;
import java.util.List;

/**
 * Reads a field of a JSON object, with the given fallback when the object is null, the key is
 * absent or the value cannot be read as the fallback's type.
 */
public class JsonUtils {

    public static String get(JSONObject json, String key, String defaultValue) {
        return getString(json, key, defaultValue);
    }

    public static int get(JSONObject json, String key, int defaultValue) {
        return getInt(json, key, defaultValue);
    }

    public static long get(JSONObject json, String key, long defaultValue) {
        return getLong(json, key, defaultValue);
    }

    public static boolean get(JSONObject json, String key, boolean defaultValue) {
        return getBoolean(json, key, defaultValue);
    }

    public static String getString(JSONObject json, String key, String defaultValue) {
        // A key present with a null value also gives the fallback; an empty string is returned as
        // is.
        if (json == null || !json.containsKey(key) || json.get(key) == null) {
            return defaultValue;
        }
        // Non-string values come back as their text, so a number 5 gives "5".
        return json.getString(key);
    }

    public static int getInt(JSONObject json, String key, int defaultValue) {
        if (json == null || json.get(key) == null) {
            return defaultValue;
        }
        try {
            // Conversion happens inside fastjson, so "12" gives 12; a value that cannot be
            // converted throws and the fallback is returned.
            return json.getIntValue(key);
        } catch (Exception e) {
            return defaultValue;
        }
    }

    public static long getLong(JSONObject json, String key, long defaultValue) {
        if (json == null || json.get(key) == null) {
            return defaultValue;
        }
        try {
            return json.getLongValue(key);
        } catch (Exception e) {
            return defaultValue;
        }
    }

    public static boolean getBoolean(JSONObject json, String key, boolean defaultValue) {
        if (json == null || json.get(key) == null) {
            return defaultValue;
        }
        try {
            return json.getBooleanValue(key);
        } catch (Exception e) {
            return defaultValue;
        }
    }

    public static List<String> toStringList(JSONArray array) {
        List<String> list = new ArrayList<>();
        if (array != null) {
            for (int i = 0; i < array.size(); i++) {
                // A null element stays null in the list, and non-string elements become their
                // text.
                list.add(array.getString(i));
            }
        }
        return list;
    }

    public static List<String> getStringList(JSONArray array) {
        return toStringList(array);
    }

    public static String[] toStringArray(JSONArray array) {
        List<String> list = toStringList(array);
        // A null or empty array gives a zero-length array, never null.
        return list.toArray(new String[0]);
    }
}
