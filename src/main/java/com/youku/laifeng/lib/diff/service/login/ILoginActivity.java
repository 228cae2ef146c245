/*
 * Resume and pause callbacks, plus parameterless click hooks for login, register and three
 * third-party login options.
 */
package com.youku.laifeng.lib.diff.service.login;

import android.content.Context;

public interface ILoginActivity {
    void onResume(Context mContext);
    void onPause(Context mContext);
    void onLoginClick();
    void onRegisterClick();
    void onQQLoginClick();
    void onWeixinLoginClick();
    void onWeiboClick();
}
