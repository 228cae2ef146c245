// Stand-in for the ad SDK's event tracker (com.youku.xadsdk, in no file): its events go to the ad service, which is
// not here; they are written to the log.
package com.youku.xadsdk.base.stat;

import com.alimm.xadsdk.base.model.AdvItem;
import com.alimm.xadsdk.base.utils.LogUtils;

import java.util.Map;

public class AdTracker {

    public static void track(AdvItem advItem, String type, String url, String scheme, boolean navOut,
                             Map<String, String> extras) {
        LogUtils.d("AdTracker", "track: type = " + type + ", url = " + url + ", scheme = " + scheme
                + ", navOut = " + navOut + ", extras = " + extras);
    }
}
