package com.youku.laifeng.baselib.utils;

public class GiftResourceManager {

    private static volatile GiftResourceManager sInstance;

    public static GiftResourceManager getInstance() {
        if (sInstance == null) {
            synchronized (GiftResourceManager.class) {
                if (sInstance == null) {
                    sInstance = new GiftResourceManager();
                }
            }
        }
        return sInstance;
    }
}
