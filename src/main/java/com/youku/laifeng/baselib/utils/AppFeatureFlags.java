package com.youku.laifeng.baselib.utils;

public class AppFeatureFlags {

    private static volatile AppFeatureFlags sInstance;

    public static AppFeatureFlags getInstance() {
        if (sInstance == null) {
            synchronized (AppFeatureFlags.class) {
                if (sInstance == null) {
                    sInstance = new AppFeatureFlags();
                }
            }
        }
        return sInstance;
    }
}
