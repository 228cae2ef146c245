/*
 * Static wrappers over one private SharedPreferences file named "lf_preference". Each call looks
 * up the file from the given context and then reads or writes a single key. Writes use apply, so
 * the new value is visible to later reads in the process at once, while the disk write finishes in
 * the background.
 */
package com.youku.laifeng.baselib.support.preference;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * Reads and writes the app's default preference file.
 */
public class PreferenceUtil {

    private static final String NAME = "lf_preference";

    /**
     * The context only supplies the file. Any context in the app opens the same preferences.
     */
    private static SharedPreferences sp(Context context) {
        return context.getSharedPreferences(NAME, Context.MODE_PRIVATE);
    }

    public static boolean getBoolean(Context context, String key, boolean defValue) {
        return sp(context).getBoolean(key, defValue);
    }

    public static void putBoolean(Context context, String key, boolean value) {
        // apply returns before the disk write is done. Use commit instead if a write must be on
        // disk before the next step.
        sp(context).edit().putBoolean(key, value).apply();
    }

    public static long getLong(Context context, String key, long defValue) {
        return sp(context).getLong(key, defValue);
    }

    public static void putLong(Context context, String key, long value) {
        sp(context).edit().putLong(key, value).apply();
    }

    public static String getString(Context context, String key, String defValue) {
        // The default value is returned only when the key is absent. A key stored with another
        // type makes SharedPreferences throw ClassCastException.
        return sp(context).getString(key, defValue);
    }

    public static void putString(Context context, String key, String value) {
        sp(context).edit().putString(key, value).apply();
    }
}
