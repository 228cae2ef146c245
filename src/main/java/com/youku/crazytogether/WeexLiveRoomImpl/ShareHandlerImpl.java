/*
 * Opens the app's share panel for a live-room share request. Title, description, thumbnail and
 * link are copied from ShareInfo into an LFShare, and the single link is used as every platform's
 * URL.
 */
package com.youku.crazytogether.WeexLiveRoomImpl;

import android.app.Activity;
import android.content.Context;

import com.garbeto.weex.module.ShareInfo;
import com.garbeto.weexLiveroomInterface.ShareHandler;
import com.youku.crazytogether.app.widgets.share.LFShareAPI;
import com.youku.laifeng.lib.diff.bean.LFShare;

public class ShareHandlerImpl implements ShareHandler {
    @Override
    public void share(Context context, ShareInfo info) {
        // Contexts that are not an Activity are ignored and nothing is shown, because the panel is
        // built with an Activity.
        if (context instanceof Activity) {
            LFShare shareInfo = new LFShare();
            shareInfo.title = info.titleText;
            shareInfo.content = info.descText;
            shareInfo.coverUrl = info.thumbnailUrl;
            shareInfo.jumpUrl = info.url;
            shareInfo.weibo_url = info.url;
            shareInfo.weixin_url = info.url;
            shareInfo.other_url = info.url;
            // Only shareType 1 uses the overload with 200. Type 0 and every other value open the
            // default panel.
            if (info.shareType == 0) {
                LFShareAPI.getInstance().makeSharePanel((Activity) context, shareInfo).show();
            } else if (info.shareType == 1) {
                LFShareAPI.getInstance().makeSharePanel((Activity) context, shareInfo, 200).show();
            } else {
                LFShareAPI.getInstance().makeSharePanel((Activity) context, shareInfo).show();
            }
        }
    }
}
