/*
 * Base receiver for network broadcasts: subclasses override onReceive, use typeNotChanged to
 * compare a new connectivity type with the shared NetworkState.state, and report changes through
 * the post methods. Those methods build event objects and send them all through one dispatcher.
 */
package com.youku.laifeng.sdk.baseutil.networkevent.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.youku.laifeng.sdk.baseutil.networkevent.NetworkState;
import com.youku.laifeng.sdk.baseutil.networkevent.event.ConnectivityChangedEvent;
import com.youku.laifeng.sdk.baseutil.networkevent.event.WifiSignalStrengthChangedEvent;

import de.greenrobot.event.c_2;

public abstract class BaseBroadcastReceiver extends BroadcastReceiver {
    // Subclasses handle the broadcast.
    public void onReceive(Context context, Intent intent) {
    }

    public boolean typeNotChanged(NetworkState.ConnectivityType type) {
        return NetworkState.state == type;
    }

    /**
     * Stores the shared state before posting, so any later typeNotChanged call with this type
     * returns true.
     */
    public void postConnectivityChanged(NetworkState.ConnectivityType type) {
        NetworkState.state = type;
        postEvent(new ConnectivityChangedEvent(type));
    }

    /**
     * Building the event itself calls NetworkHelper.startWifiScan, before the event is posted.
     */
    public void postWifiSignalStrengthChanged(Context context) {
        postEvent(new WifiSignalStrengthChangedEvent(context));
    }

    private void postEvent(Object event) {
        c_2.bJX().post(event);
    }
}
