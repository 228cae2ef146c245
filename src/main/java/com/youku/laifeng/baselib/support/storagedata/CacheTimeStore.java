package com.youku.laifeng.baselib.support.storagedata;

import android.content.Context;
import android.content.SharedPreferences;

import com.youku.laifeng.baselib.utils.AppContext;

/**
 * When each cached list (by its cache type) was last refreshed from the server.
 */
public class CacheTimeStore {

    private static final String NAME = "lf_cache_time";
    private static volatile CacheTimeStore sInstance;

    public static CacheTimeStore getInstance() {
        if (sInstance == null) {
            synchronized (CacheTimeStore.class) {
                if (sInstance == null) {
                    sInstance = new CacheTimeStore();
                }
            }
        }
        return sInstance;
    }

    private SharedPreferences sp() {
        return AppContext.getContext().getSharedPreferences(NAME, Context.MODE_PRIVATE);
    }

    public void markUpdated(int cacheType) {
        sp().edit().putLong(String.valueOf(cacheType), System.currentTimeMillis()).apply();
    }

    /** Millis of the last refresh, 0 when never refreshed. */
    public long getLastUpdated(int cacheType) {
        return sp().getLong(String.valueOf(cacheType), 0);
    }
}
