package com.youku.laifeng.liblivehouse.utils;

import android.content.Context;
import android.content.SharedPreferences;

import com.youku.laifeng.baselib.utils.AppContext;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * The last update time of each list, kept by the list's key, and the label a pull-to-refresh header shows for it.
 * In no file of the tree; written from its callers (the root list fragment base and the category pages).
 */
public class DateUtils {
    /** The update time key of the older channel list. */
    public static final int CHANNEL_TYPE = 3;
    /** The update time key of the older city feed. */
    public static final int TYPE_LOCAL = 4;
    /** The update time key of the older follow list. */
    public static final int TYPE_FOLLOW = 5;
    /** The update time key of the older hot list. */
    public static final int HOT_TYPE = 6;
    /** The update time key of the older timeline page. */
    public static final String KEY_TIMELINE = "timeline";
    /** The update time key of the older foreshow page. */
    public static final String KEY_FORESHOW = "foreshow";

    private static final DateUtils INSTANCE = new DateUtils();

    public static DateUtils getInstance() {
        return INSTANCE;
    }

    private SharedPreferences prefs() {
        return AppContext.getContext().getSharedPreferences("list_update_time", Context.MODE_PRIVATE);
    }

    public void saveUpdateTime(int key) {
        saveUpdateTime(String.valueOf(key));
    }

    /** Keyed by name, as the category pages keep theirs by category id. */
    public void saveUpdateTime(String key) {
        prefs().edit().putLong(key, System.currentTimeMillis()).apply();
    }

    public String getUpdateLabel(int key) {
        return getUpdateTimeLabel(String.valueOf(key));
    }

    /** Empty while the list was never updated. */
    public String getUpdateTimeLabel(String key) {
        long time = prefs().getLong(key, 0L);
        if (time == 0L) {
            return "";
        }
        return "最近更新：" + new SimpleDateFormat("MM-dd HH:mm", Locale.CHINA).format(new Date(time));
    }
}
