package com.youku.laifeng.libcuteroom.utils;

import android.content.Context;
import android.content.SharedPreferences;

import com.youku.laifeng.libcuteroom.LibAppApplication;

/**
 * The older library's settings kept in the app's preferences: whether the room's praise tip is still to be shown
 * (it shows until the first praise).
 */
public class AppConfig {
    private static final String PREFERENCES = "app_config";
    private static final String PRAISE_TIP_SHOWN = "praise_tip_shown";
    private static final AppConfig INSTANCE = new AppConfig();

    public static AppConfig getInstance() {
        return INSTANCE;
    }

    public boolean shouldShowPraiseTip() {
        return !preferences().getBoolean(PRAISE_TIP_SHOWN, false);
    }

    public void setPraiseTipShown() {
        preferences().edit().putBoolean(PRAISE_TIP_SHOWN, true).apply();
    }

    private SharedPreferences preferences() {
        return LibAppApplication.getAppContext().getSharedPreferences(PREFERENCES, Context.MODE_PRIVATE);
    }
}
