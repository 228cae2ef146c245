package com.youku.usercenter.passport.mtop;

import android.content.Context;

import com.taobao.tao.remotebusiness.login.IRemoteLogin;
import com.taobao.tao.remotebusiness.login.e;

/**
 * The app's login as the gateway sees it: registered for each gateway instance, it keeps the
 * gateway's pending login listener, which Passport tells when the login state is cleared.
 */
public class LoginImpl implements IRemoteLogin {

    private final Context mContext;
    private e mLoginListener;

    public LoginImpl(Context context) {
        mContext = context;
    }

    public e getLoginListener() {
        return mLoginListener;
    }

    public void setLoginListener(e listener) {
        mLoginListener = listener;
    }
}
