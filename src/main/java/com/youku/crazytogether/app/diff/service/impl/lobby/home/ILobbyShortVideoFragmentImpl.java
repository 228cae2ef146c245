/*
 * Reports a short-video item tap as the statistics event "videoclick_pv", after logging under a
 * 23-character tag; the event id differs from the method name.
 */
package com.youku.crazytogether.app.diff.service.impl.lobby.home;

import com.youku.crazytogether.app.application.manager.LFStatistics;
import com.youku.laifeng.baseutil.utils.MyLog;
import com.youku.laifeng.lib.diff.service.lobby.home.ILobbyShortVideoFragment;

public class ILobbyShortVideoFragmentImpl implements ILobbyShortVideoFragment {
    private static final String TAG = "ILobbyShortVideoFragmen";
    @Override
    public void short_video_item_click() {
        MyLog.e(TAG, "- shot_video_item_click -");
        LFStatistics.onEvent("videoclick_pv");
    }
}
