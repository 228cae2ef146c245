/*
 * Reads the HumeSDK channel and version strings through the IThirdPlatform that
 * GarbetoInvoker.thirdPlatform() returns, fetched on each call, with an installed patch able to
 * answer first through each method's string key.
 */
package com.youku.laifeng.laifenginterface.utils;

import android.content.Context;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.youku.laifeng.laifenginterface.GarbetoInvoker;
import com.youku.laifeng.laifenginterface.third.IThirdPlatform;

/**
 * Pass-through to the IThirdPlatform from GarbetoInvoker. Both getters return an empty string when
 * thirdPlatform() returns null.
 */
public class GarbetoThirdPlatformUtil {
    // Set by the instant-patch runtime when a patch is loaded
    private static transient IpChange $ipChange;

    /**
     * The context is handed unchanged to the patch or the platform; it is not used or checked
     * here, so a null context goes through.
     */
    public static String getHumeSDKChannel(Context context) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "17622")) {
            return (String) change.ipc$dispatch("17622", new Object[]{context});
        }
        IThirdPlatform iThirdPlatform = GarbetoInvoker.thirdPlatform();
        if (iThirdPlatform == null) {
            return "";
        }
        // A null result from the platform is returned as null, unlike the empty string given when
        // there is no platform.
        return iThirdPlatform.getHumeSDKChannel(context);
    }

    public static String getHumeSDKVersion() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "17629")) {
            return (String) change.ipc$dispatch("17629", new Object[0]);
        }
        IThirdPlatform iThirdPlatform = GarbetoInvoker.thirdPlatform();
        if (iThirdPlatform == null) {
            return "";
        }
        return iThirdPlatform.getHumeSDKVersion();
    }
}
