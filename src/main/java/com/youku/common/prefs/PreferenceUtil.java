package com.youku.common.prefs;

import android.content.Context;
import android.content.SharedPreferences;

import com.youku.laifeng.baselib.utils.AppContext;

import java.util.Set;

/**
 * Reads and writes values of a named preference file of the app.
 */
public class PreferenceUtil {

    private static SharedPreferences sp(String name) {
        return AppContext.getContext().getSharedPreferences(name, Context.MODE_PRIVATE);
    }

    public static boolean getBoolean(String name, String key, boolean defValue) {
        return sp(name).getBoolean(key, defValue);
    }

    public static void putBoolean(String name, String key, boolean value) {
        sp(name).edit().putBoolean(key, value).apply();
    }

    public static Set<String> getStringSet(String name, String key, Set<String> defValue) {
        return sp(name).getStringSet(key, defValue);
    }

    public static void putStringSet(String name, String key, Set<String> value) {
        sp(name).edit().putStringSet(key, value).apply();
    }

    public static String getString(String name, String key, String defValue) {
        return sp(name).getString(key, defValue);
    }

    public static void putString(String name, String key, String value) {
        sp(name).edit().putString(key, value).apply();
    }
}
