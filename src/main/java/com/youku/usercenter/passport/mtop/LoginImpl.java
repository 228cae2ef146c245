package com.youku.usercenter.passport.mtop;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.support.v4.content.LocalBroadcastManager;

import com.taobao.tao.remotebusiness.login.IRemoteLogin;
import com.taobao.tao.remotebusiness.login.e;
import com.youku.laifeng.baselib.support.broadcast.BroadCastConst;

/**
 * The app's login as the gateway sees it: registered for each gateway instance, it keeps the
 * gateway's pending login listener and tells it how a login ended (awM when the user is signed
 * in, awO when not), from the app's login broadcast. Its owner unregisters it.
 */
public class LoginImpl extends BroadcastReceiver implements IRemoteLogin {

    private e mLoginListener;

    public LoginImpl(Context context) {
        LocalBroadcastManager.getInstance(context).registerReceiver(this,
                new IntentFilter(BroadCastConst.BROADCAST_LOGIN_SUCCESS));
    }

    public e getLoginListener() {
        return mLoginListener;
    }

    public void setLoginListener(e listener) {
        mLoginListener = listener;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        e listener = mLoginListener;
        if (listener == null) {
            return;
        }
        mLoginListener = null;
        if (intent.getBooleanExtra(BroadCastConst.BROADCAST_LOGIN_SUCCESS_LOGINED, false)) {
            listener.awM();
        } else {
            listener.awO();
        }
    }
}
