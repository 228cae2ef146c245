package com.youku.laifeng.baseutil.networkevent.receiver;

import android.content.Context;
import android.content.Intent;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;

public final class WifiSignalStrengthChangeReceiver extends BaseBroadcastReceiver {
    private static transient IpChange $ipChange;

    @Override
    public void onReceive(Context context, Intent intent) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "3128")) {
            ipChange.ipc$dispatch("3128", new Object[]{this, context, intent});
        } else {
            // An event is posted on every broadcast, with no check against the previous strength,
            // and the intent is not read.
            postWifiSignalEvent(context);
        }
    }
}
