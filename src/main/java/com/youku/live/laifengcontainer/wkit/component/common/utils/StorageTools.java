package com.youku.live.laifengcontainer.wkit.component.common.utils;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * Device values kept for request headers (guid, imei, ...), stored in the app's shared
 * preferences so that they stay the same across runs.
 */
public class StorageTools {
    private static final String HEADER_PREFERENCES = "header_preferences";

    public static String getHeaderPreference(Context context, String key) {
        if (context == null) {
            return null;
        }
        return preferences(context).getString(key, null);
    }

    public static void savePreference(Context context, String key, String value) {
        if (context == null) {
            return;
        }
        preferences(context).edit().putString(key, value).apply();
    }

    private static SharedPreferences preferences(Context context) {
        return context.getApplicationContext().getSharedPreferences(HEADER_PREFERENCES, Context.MODE_PRIVATE);
    }
}
