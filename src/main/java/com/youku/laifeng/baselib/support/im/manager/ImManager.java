package com.youku.laifeng.baselib.support.im.manager;

public class ImManager {

    private static volatile ImManager sInstance;

    public static ImManager getInstance() {
        if (sInstance == null) {
            synchronized (ImManager.class) {
                if (sInstance == null) {
                    sInstance = new ImManager();
                }
            }
        }
        return sInstance;
    }
}
