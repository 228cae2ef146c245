package com.youku.laifeng.baselib.support.storage;

public class AppStateHolder {

    private static volatile AppStateHolder sInstance;

    public static AppStateHolder getInstance() {
        if (sInstance == null) {
            synchronized (AppStateHolder.class) {
                if (sInstance == null) {
                    sInstance = new AppStateHolder();
                }
            }
        }
        return sInstance;
    }
}
