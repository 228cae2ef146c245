package com.youku.usercenter.passport.result;

/**
 * The signed-in account as the passport keeps it.
 */
public class UserInfo {
    public String mUserName;
    public String mUid;
    public String mYoukuUid;
    public String mYid;
    public String mYtid;
    public String mNickName;
    public String mEmail;
    public String mRegion;
    public String mMobile;
    public String mAvatarUrl;
}
