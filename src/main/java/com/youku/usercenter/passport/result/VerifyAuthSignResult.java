package com.youku.usercenter.passport.result;

/**
 * The check of another app's request to sign in with the passport's account.
 */
public class VerifyAuthSignResult extends Result {
    public String mAppName;
    public String mAuthInfoCustom;
}
