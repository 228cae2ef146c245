// Stand-in for the ad SDK's landing page statistics (com.youku.xadsdk, in no file): its reports go to the ad
// service, which is not here; they are written to the log.
package com.youku.xadsdk.base.stat;

import com.alimm.xadsdk.base.model.AdvItem;
import com.alimm.xadsdk.base.utils.LogUtils;

import java.util.Map;

public class AdStatReporter {

    public static void report(AdvItem advItem, String url, long loadTime, long sessionId, int result,
                              String sourcePage, Map<String, String> extras) {
        LogUtils.d("AdStatReporter", "load: url = " + url + ", time = " + loadTime + ", result = " + result
                + ", page = " + sourcePage + ", extras = " + extras);
    }

    public static void reportClick(AdvItem advItem, String url, long sessionId, String sourcePage) {
        LogUtils.d("AdStatReporter", "click: url = " + url + ", page = " + sourcePage);
    }
}
