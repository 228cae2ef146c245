package com.youku.laifeng.baseutil.networkevent.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.youku.laifeng.baseutil.networkevent.NetworkState;
import com.youku.laifeng.baseutil.networkevent.event.NetworkChangeEvent;
import com.youku.laifeng.baseutil.networkevent.event.WifiSignalStrengthEvent;

import de.greenrobot.event.EventBus;

/**
 * Shared base for the network receivers. It keeps the last connectivity type in
 * NetworkState.defaultType and posts changes on the default EventBus.
 */
public abstract class BaseBroadcastReceiver extends BroadcastReceiver {
    private static transient IpChange $ipChange;

    @Override
    public void onReceive(Context context, Intent intent) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "3097")) {
            ipChange.ipc$dispatch("3097", new Object[]{this, context, intent});
        }
    }

    /**
     * True when the type equals the one last recorded. Subclasses use this to avoid posting a
     * change event for a state already reported.
     */
    protected boolean isConnectivityUnchanged(NetworkState.ConnectivityType connectivityType) {
        IpChange ipChange = $ipChange;
        return AndroidInstantRuntime.support(ipChange, "3098") ? ((Boolean) ipChange.ipc$dispatch("3098", new Object[]{this, connectivityType})).booleanValue() : NetworkState.defaultType == connectivityType;
    }

    protected void updateConnectivity(NetworkState.ConnectivityType connectivityType) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "3099")) {
            ipChange.ipc$dispatch("3099", new Object[]{this, connectivityType});
            return;
        }
        // The new type is stored before posting, so a subscriber that reads
        // NetworkState.defaultType on delivery sees the new type, not the previous one.
        NetworkState.defaultType = connectivityType;
        postEvent(new NetworkChangeEvent(connectivityType));
    }

    protected void postWifiSignalEvent(Context context) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "3100")) {
            ipChange.ipc$dispatch("3100", new Object[]{this, context});
        } else {
            postEvent(new WifiSignalStrengthEvent(context));
        }
    }

    private void postEvent(Object event) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "3101")) {
            ipChange.ipc$dispatch("3101", new Object[]{this, event});
        } else {
            EventBus.getDefault().post(event);
        }
    }
}
