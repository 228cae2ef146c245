package com.youku.usercenter.passport.net;

import android.content.Context;

import com.youku.usercenter.passport.PassportManager;

/**
 * The network side of the passport: the context it watches the network with.
 */
public class NetManager {

    public static Context getContext() {
        return PassportManager.getInstance().getContext();
    }
}
