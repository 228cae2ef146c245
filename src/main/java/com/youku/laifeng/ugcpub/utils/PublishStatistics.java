/*
 * Writes each publish and its outcome to the debug log and sends both as tracking events through
 * UTManager. Only the length of the published text is logged, never the text itself.
 */
package com.youku.laifeng.ugcpub.utils;

import com.youku.laifeng.baselib.appmonitor.ut.UTManager;
import com.youku.laifeng.baseutil.utils.LogUtil;

/**
 * Reports what the user publishes (the type TEXTPIC or VIDEO) and how the publish ended.
 */
public class PublishStatistics {
    private static final String TAG = "PublishStatistics";

    public static void reportPublish(String type, String content) {
        LogUtil.d(TAG, "publish " + type + ", text length " + (content == null ? 0 : content.length()));
        UTManager.ReportTrack.reportEventPair("ugc_publish", type);
    }

    public static void reportPublishResult(boolean success, String errorCode, String errorMsg) {
        LogUtil.d(TAG, "publish result " + success + " " + errorCode + " " + errorMsg);
        // On failure the error code takes the place of "success" as the event value.
        UTManager.ReportTrack.reportEvent("ugc_publish_result", success ? "success" : errorCode, errorMsg);
    }
}
