/*
 * Wraps one private preferences file of the application context for the pop-up layers. Each call
 * looks the file up again, so it works only once AppContext holds a context.
 */
package com.youku.poplayer.util;

import android.content.Context;
import android.content.SharedPreferences;

import com.youku.laifeng.baselib.utils.AppContext;

/**
 * The pop-up layers' stored settings and config cache.
 */
public class PopCacheStore {

    private static SharedPreferences sp() {
        return AppContext.getContext().getSharedPreferences("youku_poplayer_cache", Context.MODE_PRIVATE);
    }

    public static void saveBoolean(String key, boolean value) {
        // apply() writes to disk in the background, but a read right after already sees the new
        // value.
        sp().edit().putBoolean(key, value).apply();
    }

    public static boolean getBoolean(String key, boolean defValue) {
        return sp().getBoolean(key, defValue);
    }

    public static void putString(String key, String value) {
        sp().edit().putString(key, value).apply();
    }

    public static String getString(String key) {
        return sp().getString(key, null);
    }
}
