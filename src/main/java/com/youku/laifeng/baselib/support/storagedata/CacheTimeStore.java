package com.youku.laifeng.baselib.support.storagedata;

public class CacheTimeStore {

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
}
