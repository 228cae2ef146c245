/*
 * Reports whether the remote Orange config value for support_async_handle_roominfo, in the
 * android_garbeto_async_handle_config group, is exactly 1.
 */
package com.youku.live.laifengcontainer.wkit.component.pk.utils;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.taobao.orange.OrangeConfig;

public class AsyncHandleUtils {
    private static transient /* synthetic */ IpChange $ipChange;
    private static final String ASYNC_HANDLE_CONFIG = "android_garbeto_async_handle_config";
    private static final String SUPPORT_ASYNC_HANDLE = "support_async_handle_roominfo";

    /**
     * 异步处理配置
     */
    public static boolean supportAsyncHandleRoominfo() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange,"40403")) {
            return (boolean) ipChange.ipc$dispatch("40403",new Object[0]);
        }
        // The default is an empty string, which fails to parse, so a missing key gives false.
        String config = OrangeConfig.getInstance().getConfig(ASYNC_HANDLE_CONFIG, SUPPORT_ASYNC_HANDLE, "");
        int intvalue = 0;
        try {
            intvalue = Integer.parseInt(config);
        } catch (Exception e) {
            // a missing or malformed value means the feature is off
        }
        // Only 1 turns it on; 0, 2 or any non-number returns false.
        return intvalue == 1;
    }
}
