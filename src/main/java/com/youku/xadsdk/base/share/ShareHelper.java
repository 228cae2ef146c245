/*
 * Copies an ad page's title and URL into an LFShare record and hands it, with the activity, to the
 * IShare service that LaifengService returns.
 */
package com.youku.xadsdk.base.share;

import android.app.Activity;

import com.youku.laifeng.baselib.service.LaifengService;
import com.youku.laifeng.lib.diff.bean.LFShare;
import com.youku.laifeng.lib.diff.service.common.IShare;

/**
 * Shares an ad page through the app's share panel.
 */
public class ShareHelper {

    public static void share(Activity activity, String url, String title) {
        LFShare data = new LFShare();
        data.title = title;
        data.jumpUrl = url;
        LaifengService.getService(IShare.class).share(activity, 1, data);
    }
}
