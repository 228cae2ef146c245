package com.youku.laifeng.baselib.utils;

public class LFFilePathUtils {

    private static volatile LFFilePathUtils sInstance;

    public static LFFilePathUtils getInstance() {
        if (sInstance == null) {
            synchronized (LFFilePathUtils.class) {
                if (sInstance == null) {
                    sInstance = new LFFilePathUtils();
                }
            }
        }
        return sInstance;
    }
}
