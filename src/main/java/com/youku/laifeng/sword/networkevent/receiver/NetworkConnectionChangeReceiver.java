/*
 * On each broadcast, reads the current connectivity type and updates the stored type and posts an
 * event only when the type has changed.
 */
package com.youku.laifeng.sword.networkevent.receiver;

import android.content.Context;
import android.content.Intent;

import com.youku.laifeng.sword.networkevent.ConnectivityType;
import com.youku.laifeng.sword.networkevent.NetworkUtils;

public final class NetworkConnectionChangeReceiver extends BaseBroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        ConnectivityType type = NetworkUtils.getConnectivityType(context);
        // For example, if WIFI is stored and WIFI is read, nothing happens; if MOBILE is read, the
        // holder becomes MOBILE and one ConnectivityChangedEvent is posted.
        if (!isCurrentType(type)) {
            updateConnectivityType(type);
        }
    }
}
