package com.youku.laifeng.lib.weex.helper;

import android.app.Activity;
import android.content.Context;

import com.youku.laifeng.baselib.service.LaifengService;
import com.youku.laifeng.lib.diff.bean.LFShare;
import com.youku.laifeng.lib.diff.service.common.IShare;

import java.util.Map;

/**
 * Opens the app's share panel for a weex page, with what the page hands over under the names of
 * the LFShare fields.
 */
public class WeexShareHelper {

    /** Any type other than the room and video ones opens the generic share panel. */
    private static final int SHARE_TYPE_PANEL = 1;

    public static void showSharePanel(Context context, Map<String, String> sharePanelInfo) {
        if (!(context instanceof Activity) || sharePanelInfo == null) {
            return;
        }
        LFShare share = new LFShare();
        if (sharePanelInfo.get("title") != null) {
            share.title = sharePanelInfo.get("title");
        }
        if (sharePanelInfo.get("content") != null) {
            share.content = sharePanelInfo.get("content");
        }
        if (sharePanelInfo.get("coverUrl") != null) {
            share.coverUrl = sharePanelInfo.get("coverUrl");
        }
        if (sharePanelInfo.get("jumpUrl") != null) {
            share.jumpUrl = sharePanelInfo.get("jumpUrl");
        }
        LaifengService.getService(IShare.class).share((Activity) context, SHARE_TYPE_PANEL, share);
    }
}
