/*
 * Tracks whether the ACCS channel is connected in a static flag, updating it from the ConnectInfo
 * in each received broadcast and logging the state before and after.
 */
package com.youku.laifeng.baselib.support.broadcast;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.taobao.accs.base.TaoBaseService;
import com.youku.laifeng.baseutil.utils.LogUtil;

public class AccsStatusReceiver extends BroadcastReceiver {
    private static transient IpChange $ipChange;
    private static String TAG = "AccsStatusReceiver";
    /**
     * Volatile so that threads reading the flag see the latest value written by onReceive; it
     * stays false until a broadcast carrying connection info arrives.
     */
    public static volatile Boolean connected = false;

    @Override
    public void onReceive(Context context, Intent data) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "7041")) {
            ipChange.ipc$dispatch("7041", new Object[]{this, context, data});
            return;
        }
        // Logs the previous state, before this broadcast is applied.
        LogUtil.i(TAG, "AccsStatusReceiver===" + (connected.booleanValue() ? "true" : "false"));
        TaoBaseService.ConnectInfo info = (TaoBaseService.ConnectInfo) data.getSerializableExtra("connect_info");
        // An intent without a "connect_info" extra leaves the flag unchanged.
        if (info != null) {
            connected = Boolean.valueOf(info.connected);
            String host = info.host;
            String isInApp = info.isInapp ? "true" : "false";
            LogUtil.i(TAG, "AccsStatusReceiver=====" + (connected.booleanValue() ? "true" : "false") + "host===" + host + "isInapp===" + isInApp + "errordetail===" + info.errordetail);
        }
    }
}
