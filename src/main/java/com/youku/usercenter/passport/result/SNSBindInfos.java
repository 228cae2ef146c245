package com.youku.usercenter.passport.result;

/**
 * The third-party accounts bound to the signed-in account.
 */
public class SNSBindInfos extends Result {

    /**
     * A bound third-party account as the passport server describes it.
     */
    public static class SNSBindItem {
        public String mYtid;
        public String mTuid;
        public String mTlsite;
        public String mNickName;
        public String mPortrait;
        public String mAccessToken;
        public int isAuthorized;
    }

    /**
     * A bound third-party account as the open platform describes it (JSON).
     */
    public static class SNSOpenItem {
        public int isAuthorized;
        public String accessToken;
        public String uid;
        public String nickName;
        public String avatarUrl;
    }
}
