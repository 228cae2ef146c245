package com.youku.laifeng.baselib.utils.verify;

public class UserVerifyHelper {

    private static volatile UserVerifyHelper sInstance;

    public static UserVerifyHelper getInstance() {
        if (sInstance == null) {
            synchronized (UserVerifyHelper.class) {
                if (sInstance == null) {
                    sInstance = new UserVerifyHelper();
                }
            }
        }
        return sInstance;
    }
}
