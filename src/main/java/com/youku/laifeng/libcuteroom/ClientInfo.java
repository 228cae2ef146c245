package com.youku.laifeng.libcuteroom;

import android.content.Context;

import com.youku.laifeng.baselib.utils.AppContext;

/**
 * The client's channel, sent as "cl" with every request of the older http clients (the current
 * client sends the same value).
 */
public class ClientInfo {

    public static String getClientInfo(Context context) {
        return AppContext.mChannel;
    }
}
