package com.youku.laifeng.liblivehouse.control.activity;

import android.view.View;

/**
 * The mobile network dialog's listen-only choice (in no file; written from LiveRoomActivity): the room plays
 * its sound only.
 */
class ListenAudioClickListener implements View.OnClickListener {

    private final LiveRoomActivity activity;

    ListenAudioClickListener(LiveRoomActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        activity.networkDialog.dismiss();
        activity.isVideoMode = false;
        activity.isSwitchingMode = true;
        activity.getHandler().sendEmptyMessage(49);
    }
}
