package com.youku.laifeng.liblivehouse.control.activity;

import android.view.View;
import com.umeng.analytics.MobclickAgent;

/**
 * The player state's open-video tap (in no file; written from LiveRoomActivity, which sets it while the room
 * plays its sound only): goes back to video, as the audio/video menu does.
 */
class OpenVideoClickListener implements View.OnClickListener {

    private final LiveRoomActivity activity;

    OpenVideoClickListener(LiveRoomActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        activity.isVideoMode = true;
        MobclickAgent.onEvent(activity, "live_enter_video_mode");
        activity.isSwitchingMode = true;
        activity.reportPlayStop();
        activity.resetTrackingId();
        activity.startPlaybackThread();
    }
}
