package com.youku.laifeng.baseutil.networkevent.receiver;

import android.content.Context;
import android.content.Intent;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.youku.laifeng.baseutil.networkevent.NetworkHelper;
import com.youku.laifeng.baseutil.networkevent.NetworkState;

public final class NetworkConnectionChangeReceiver extends BaseBroadcastReceiver {
    private static transient IpChange $ipChange;

    @Override
    public void onReceive(Context context, Intent intent) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "3172")) {
            ipChange.ipc$dispatch("3172", new Object[]{this, context, intent});
            return;
        }
        NetworkState.ConnectivityType connectedType = NetworkHelper.getConnectedType(context);
        // A NetworkChangeEvent goes out only when the connected type differs from the one last
        // recorded, so repeated broadcasts for the same state post nothing.
        if (!isConnectivityUnchanged(connectedType)) {
            updateConnectivity(connectedType);
        }
    }
}
