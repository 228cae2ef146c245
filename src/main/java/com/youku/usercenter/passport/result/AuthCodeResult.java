package com.youku.usercenter.passport.result;

/**
 * An auth code that lets another app sign in with the passport's account.
 */
public class AuthCodeResult extends Result {
    public String mAuthCode;
}
