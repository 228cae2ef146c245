package com.youku.laifeng.baselib.utils.verify;

public class VerifyHelper {

    private static volatile VerifyHelper sInstance;

    public static VerifyHelper getInstance() {
        if (sInstance == null) {
            synchronized (VerifyHelper.class) {
                if (sInstance == null) {
                    sInstance = new VerifyHelper();
                }
            }
        }
        return sInstance;
    }
}
