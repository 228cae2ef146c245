package com.youku.usercenter.passport;

import com.youku.usercenter.passport.result.UserInfo;

/**
 * The signed-in account's session on this device: its tokens and cookie, its details, and what is
 * known about its mobile number and linked accounts. Empty while nobody is signed in.
 */
public class Account {
    private final UserInfoStore mUserInfoStore;
    private String mSToken;
    private String mYktk;
    private String mCookie;
    public boolean mBoundMobile;
    public boolean mTaobaoLoggedIn;
    public boolean mDamaiLoggedIn;

    Account(UserInfoStore userInfoStore) {
        mUserInfoStore = userInfoStore;
    }

    public boolean isLogin() {
        return getUserInfo() != null;
    }

    public UserInfo getUserInfo() {
        return mUserInfoStore.getUserInfo();
    }

    public String getSToken() {
        return mSToken;
    }

    public String getYktk() {
        return mYktk;
    }

    public String getCookie() {
        return mCookie;
    }

    /**
     * A mobile number was bound to the account: it is kept, shown masked.
     */
    public void saveMobile(String mobile, String maskMobile) {
        UserInfo userInfo = getUserInfo();
        if (userInfo != null) {
            userInfo.mMobile = maskMobile;
        }
    }

    public void setMobileBound(boolean bound) {
        mBoundMobile = bound;
    }

    /**
     * The account signed out: its session and details are dropped.
     */
    void clear() {
        mSToken = null;
        mYktk = null;
        mCookie = null;
        mBoundMobile = false;
        mTaobaoLoggedIn = false;
        mDamaiLoggedIn = false;
        mUserInfoStore.clear();
    }
}
