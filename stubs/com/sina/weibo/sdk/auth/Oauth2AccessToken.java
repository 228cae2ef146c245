// Stand-in for the Weibo sign-in SDK's access token (com.sina.weibo.sdk.auth.Oauth2AccessToken): there is no Weibo
// sign-in service here. It holds the token, expiry (seconds) and uid of an authorisation result bundle, under the keys
// that the project's Weibo login reads from that bundle.
package com.sina.weibo.sdk.auth;

import android.os.Bundle;
import android.text.TextUtils;

public class Oauth2AccessToken {

    private String mToken = "";
    private String mUid = "";
    private long mExpiresTime;

    public static Oauth2AccessToken parseAccessToken(Bundle bundle) {
        Oauth2AccessToken token = new Oauth2AccessToken();
        if (bundle != null) {
            token.mToken = bundle.getString("access_token", "");
            token.mUid = bundle.getString("uid", "");
            try {
                token.mExpiresTime = System.currentTimeMillis() + Long.parseLong(bundle.getString("expires_in", "0")) * 1000L;
            } catch (NumberFormatException e) {
                token.mExpiresTime = 0;
            }
        }
        return token;
    }

    public boolean isSessionValid() {
        return !TextUtils.isEmpty(mToken) && System.currentTimeMillis() < mExpiresTime;
    }
}
