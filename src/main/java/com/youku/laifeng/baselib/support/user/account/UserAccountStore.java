package com.youku.laifeng.baselib.support.user.account;

public class UserAccountStore {

    private static volatile UserAccountStore sInstance;

    public static UserAccountStore getInstance() {
        if (sInstance == null) {
            synchronized (UserAccountStore.class) {
                if (sInstance == null) {
                    sInstance = new UserAccountStore();
                }
            }
        }
        return sInstance;
    }
}
