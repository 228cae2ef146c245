/*
 * Sets up the Countly shared instance on the first call that finds a static flag clear, and only
 * outside release builds, using the test configuration host.
 */
package com.youku.player.util;

import android.content.Context;

import cn.com.mma.mobile.tracking.api.Countly;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.draralor.utils.EnvConfig;

public class CountlyWrapper {

    private static transient IpChange $ipChange;

    public static final String TEST_MMA_CONFIG_HOST = "http://config.example/sdkconfig_android.xml";

    /**
     * Set before the release check, so a call in a release build also marks the wrapper done and
     * later calls return early.
     */
    private static boolean isInitialized = false;

    static public void init(Context mApplicationContext) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange,"61553")) {
            ipChange.ipc$dispatch("61553", new Object[]{mApplicationContext});
            return;
        }

        if (isInitialized)
            return;
        isInitialized = true;

        // Only the test configuration is loaded outside release builds
        if(!EnvConfig.isRelease){
            // getApplicationContext() lets the long-lived shared instance keep the application
            // context rather than the context that was passed in.
            Countly.sharedInstance().init(mApplicationContext.getApplicationContext(), TEST_MMA_CONFIG_HOST);
        }
    }
}
