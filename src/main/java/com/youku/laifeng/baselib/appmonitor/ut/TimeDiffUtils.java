package com.youku.laifeng.baselib.appmonitor.ut;

public class TimeDiffUtils {

    private static volatile TimeDiffUtils sInstance;

    public static TimeDiffUtils getInstance() {
        if (sInstance == null) {
            synchronized (TimeDiffUtils.class) {
                if (sInstance == null) {
                    sInstance = new TimeDiffUtils();
                }
            }
        }
        return sInstance;
    }
}
