package com.youku.laifeng.liblivehouse.control.activity;

import com.youku.laifeng.baselib.support.config.UrlConfig;
import com.youku.laifeng.common.widget.dialog.CommonDialogListener;
import com.youku.laifeng.libcuteroom.http.LFHttpClient;
import java.util.HashMap;
import java.util.Map;

/**
 * The unfollow confirmation (in no file; written from LiveRoomActivity, which shows it before an unfollow and
 * takes the answer as message 22): its confirm button unfollows the anchor, its cancel button only closes it.
 */
class UnfollowConfirmListener implements CommonDialogListener {

    private final LiveRoomActivity activity;

    UnfollowConfirmListener(LiveRoomActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onCancelButtonClick() {
    }

    @Override
    public void onConfirmButtonClick() {
        Map<String, String> params = new HashMap<>();
        params.put("id", activity.roomInfo.getAnchorInfoByKey("id"));
        LFHttpClient.getInstance().postAsync(activity, UrlConfig.getInstance().unfollowUrl, params, activity.httpCallback);
    }
}
