/*
 * Reads the current connection type on each connectivity broadcast and posts it through the base
 * receiver only when typeNotChanged returns false.
 */
package com.youku.laifeng.sdk.baseutil.networkevent.receiver;

import android.content.Context;
import android.content.Intent;

import com.youku.laifeng.sdk.baseutil.networkevent.NetworkHelper;
import com.youku.laifeng.sdk.baseutil.networkevent.NetworkState;

public final class NetworkConnectionChangeReceiver extends BaseBroadcastReceiver {
    public void onReceive(Context context, Intent intent) {
        NetworkState.ConnectivityType type = NetworkHelper.getConnectedType(context);
        if (!typeNotChanged(type)) {
            postConnectivityChanged(type);
        }
    }
}
