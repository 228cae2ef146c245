// Stand-in for the ad SDK's page monitor (com.youku.xadsdk, in no file): its reports go to the ad service, which is
// not here; they are written to the log.
package com.youku.xadsdk.base.monitor;

import com.alimm.xadsdk.base.model.AdvItem;
import com.alimm.xadsdk.base.utils.LogUtils;

public class AdPageMonitor {

    public static void reportError(AdvItem advItem, String page, long sessionId, String reason) {
        LogUtils.d("AdPageMonitor", "error: page = " + page + ", session = " + sessionId + ", reason = " + reason);
    }

    public static void reportLoadTime(AdvItem advItem, String page, long sessionId, long time) {
        LogUtils.d("AdPageMonitor", "load: page = " + page + ", session = " + sessionId + ", time = " + time);
    }

    public static void reportClose(AdvItem advItem, String page, long sessionId, long time) {
        LogUtils.d("AdPageMonitor", "close: page = " + page + ", session = " + sessionId + ", time = " + time);
    }
}
