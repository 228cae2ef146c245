/*
 * Reports custom analytics events under the fixed page name PAGE_NAME through
 * GarbetoInvoker.analytics(). When AndroidInstantRuntime reports a patch for the method's key,
 * trackCustom passes its arguments to $ipChange instead.
 */
package com.youku.live.laifengcontainer.wkit.tracker;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.youku.laifeng.laifenginterface.GarbetoInvoker;

import java.util.Map;

public class AudioPushSecurityTracker {

    public static final String PAGE_NAME = "lf_lw_audio_pusher";
    private static transient IpChange $ipChange;

    public static void trackCustom(String eventId, Map<String, String> map) {
        if (AndroidInstantRuntime.support($ipChange, "39241")) {
            $ipChange.ipc$dispatch("39241", eventId, map);
        } else {
            GarbetoInvoker.analytics().trackCustom(PAGE_NAME, eventId, map);
        }
    }
}
