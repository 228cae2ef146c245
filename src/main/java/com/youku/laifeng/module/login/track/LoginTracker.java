package com.youku.laifeng.module.login.track;

import com.taobao.tao.log.TLog;

/**
 * The trace of the login under way (mode, carrier, token, user info, result and the reason of a
 * failure), written to the log step by step.
 */
public class LoginTracker {

    private static final String TAG = "LF.LoginTracker";
    private static final LoginTracker sInstance = new LoginTracker();

    public static LoginTracker getInstance() {
        return sInstance;
    }

    private void trace(String step, String value) {
        TLog.logi(TAG, step + "=" + value);
    }

    public void setLoginMode(String mode) {
        trace("loginMode", mode);
    }

    public void setCarrier(String carrier) {
        trace("carrier", carrier);
    }

    public void setToken(String token) {
        trace("token", token == null ? null : "<" + token.length() + " chars>");
    }

    public void setTokenResult(String result) {
        trace("tokenResult", result);
    }

    public void setLoginResult(String result) {
        trace("loginResult", result);
    }

    public void setUserInfoResult(String result) {
        trace("userInfoResult", result);
    }

    public void setFailReason(String reason) {
        trace("failReason", reason);
    }
}
