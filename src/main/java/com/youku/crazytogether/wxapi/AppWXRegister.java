/*
 * Registers the app with the WeChat SDK whenever this receiver gets a broadcast, unless the
 * instant-patch runtime claims onReceive and runs its own version instead.
 */
package com.youku.crazytogether.wxapi;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

public class AppWXRegister extends BroadcastReceiver {

    // Set reflectively by the instant-patch runtime; the name must stay as is.
    private static transient IpChange $ipChange;

    @Override
    public void onReceive(Context context, Intent intent) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "14061")) {
            ipChange.ipc$dispatch("14061", new Object[]{this, context, intent});
            return;
        }
        // The API object is created with a null app id and used only to call registerApp, so the
        // id passed to registerApp is the one that gets registered.
        WXAPIFactory.createWXAPI(context, null).registerApp("YOUR_WECHAT_APP_ID");
    }
}
