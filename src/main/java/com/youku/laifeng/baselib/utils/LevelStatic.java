package com.youku.laifeng.baselib.utils;

public class LevelStatic {

    private static volatile LevelStatic sInstance;

    public static LevelStatic getInstance() {
        if (sInstance == null) {
            synchronized (LevelStatic.class) {
                if (sInstance == null) {
                    sInstance = new LevelStatic();
                }
            }
        }
        return sInstance;
    }
}
