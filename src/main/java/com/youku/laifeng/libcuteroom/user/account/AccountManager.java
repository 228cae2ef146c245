package com.youku.laifeng.libcuteroom.user.account;

import android.content.Context;

import com.youku.laifeng.baselib.support.model.UserInfo;

/**
 * The account the app runs under, read from the signed-in session: type 2 is a user's own
 * account, type 1 a guest.
 */
public class AccountManager {
    private static AccountManager sInstance;

    public static synchronized AccountManager getInstance(Context context) {
        if (sInstance == null) {
            sInstance = new AccountManager();
        }
        return sInstance;
    }

    public AccountInfo getAccountInfo() {
        AccountInfo info = new AccountInfo();
        info.type = UserInfo.getInstance().isAuthorized() ? 2 : 1;
        return info;
    }

    public static class AccountInfo {
        public int type;
    }
}
