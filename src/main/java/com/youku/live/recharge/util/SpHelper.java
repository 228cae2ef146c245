/*
 * Reads and writes int and boolean values in one private preferences file; each call looks the
 * file up through the given context, and each write is saved with apply.
 */
package com.youku.live.recharge.util;

import android.content.Context;
import android.content.SharedPreferences;

/** Small values of the recharge screens kept in the app's preferences. */
public class SpHelper {

    private static final String NAME = "dago_recharge";

    private static SharedPreferences sp(Context context) {
        return context.getSharedPreferences(NAME, Context.MODE_PRIVATE);
    }

    public static int getInt(Context context, String key, int def) {
        return sp(context).getInt(key, def);
    }

    public static void putInt(Context context, String key, int value) {
        // apply changes the in-memory value at once and writes to disk in the background, so a
        // getInt right after sees the new value.
        sp(context).edit().putInt(key, value).apply();
    }

    public static boolean getBoolean(Context context, String key, boolean def) {
        return sp(context).getBoolean(key, def);
    }

    public static void putBoolean(Context context, String key, boolean value) {
        sp(context).edit().putBoolean(key, value).apply();
    }
}
