package com.youku.laifeng.ugcpub.pub.video.core;

import com.youku.laifeng.baseutil.utils.MyLog;

/**
 * Log of the video upload steps.
 */
public class UploadUtil {

    public static void Log(String tag, String msg) {
        MyLog.d(tag, msg);
    }
}
