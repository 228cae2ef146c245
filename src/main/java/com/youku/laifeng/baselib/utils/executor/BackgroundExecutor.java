package com.youku.laifeng.baselib.utils.executor;

public class BackgroundExecutor {

    private static volatile BackgroundExecutor sInstance;

    public static BackgroundExecutor getInstance() {
        if (sInstance == null) {
            synchronized (BackgroundExecutor.class) {
                if (sInstance == null) {
                    sInstance = new BackgroundExecutor();
                }
            }
        }
        return sInstance;
    }
}
