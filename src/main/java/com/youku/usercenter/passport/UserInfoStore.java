package com.youku.usercenter.passport;

import com.youku.usercenter.passport.result.UserInfo;

/**
 * The signed-in account's details as this device knows them; none while nobody is signed in.
 */
public class UserInfoStore {
    private UserInfo mUserInfo;

    public synchronized UserInfo getUserInfo() {
        return mUserInfo;
    }

    /**
     * The account's nickname changed.
     */
    public synchronized void saveNickname(String nickname) {
        if (mUserInfo != null) {
            mUserInfo.mNickName = nickname;
        }
    }

    synchronized void clear() {
        mUserInfo = null;
    }
}
