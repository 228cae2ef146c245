/*
 * Implements IThirdPlatform by passing both lookups straight to HumeSDK and returning its results
 * unchanged.
 */
package com.youku.laifeng.laifenginterface.third;

import android.content.Context;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.bytedance.hume.readapk.HumeSDK;

public class IThirdPlatformImpl implements IThirdPlatform {
    // hot patch hook, set at runtime
    private static transient IpChange $ipChange;

    @Override
    public String getHumeSDKChannel(Context context) {
        IpChange ipChange = $ipChange;
        if(AndroidInstantRuntime.support(ipChange,"17740")){
            return (String)ipChange.ipc$dispatch("17740",new Object[]{this,context});
        }
        // The context goes through without checks. The class keeps no state or cache, so every
        // call asks HumeSDK again.
        return HumeSDK.getChannel(context);
    }

    @Override
    public String getHumeSDKVersion() {
        IpChange ipChange = $ipChange;
        if(AndroidInstantRuntime.support(ipChange,"17744")){
            return (String)ipChange.ipc$dispatch("17744",new Object[]{this});
        }
        // Needs no context, unlike the channel lookup.
        return HumeSDK.getVersion();
    }
}
