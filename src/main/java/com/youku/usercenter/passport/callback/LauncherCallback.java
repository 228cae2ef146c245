package com.youku.usercenter.passport.callback;

/**
 * Told when the login that the app's launcher asked for is left without a login.
 */
public interface LauncherCallback {
    void onLoginCanceled();
}
