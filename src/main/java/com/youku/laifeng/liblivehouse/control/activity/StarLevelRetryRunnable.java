package com.youku.laifeng.liblivehouse.control.activity;

import com.youku.laifeng.baselib.support.config.UrlConfig;
import com.youku.laifeng.libcuteroom.http.LFHttpClient;

/**
 * The room's star level request (in no file; written from LiveRoomActivity, which runs it again 3 s after
 * a failed one and on a StarLevelRefreshEvent): asks the user's free stars, answered as message 32.
 */
class StarLevelRetryRunnable implements Runnable {

    private final LiveRoomActivity activity;

    StarLevelRetryRunnable(LiveRoomActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        LFHttpClient.getInstance().getAsync(activity, UrlConfig.getInstance().userStarLevelUrl, null,
                activity.httpCallback);
    }
}
