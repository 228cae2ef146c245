package com.youku.usercenter.account;

import android.content.Context;

import com.youku.usercenter.passport.PassportManager;
import com.youku.usercenter.passport.result.UserInfo;

/**
 * The signed-in account as the app sees it.
 */
public class AccountUtil {

    /**
     * The nickname of the signed-in account; null when nobody is signed in.
     */
    public static String getNick(Context context) {
        PassportManager manager = PassportManager.getInstance();
        UserInfo userInfo = manager.isLogin() ? manager.getUserInfo() : null;
        return userInfo == null ? null : userInfo.mNickName;
    }
}
