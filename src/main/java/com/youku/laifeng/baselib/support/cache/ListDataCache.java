package com.youku.laifeng.baselib.support.cache;

public class ListDataCache {

    private static volatile ListDataCache sInstance;

    public static ListDataCache getInstance() {
        if (sInstance == null) {
            synchronized (ListDataCache.class) {
                if (sInstance == null) {
                    sInstance = new ListDataCache();
                }
            }
        }
        return sInstance;
    }
}
