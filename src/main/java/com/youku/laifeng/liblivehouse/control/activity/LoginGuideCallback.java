package com.youku.laifeng.liblivehouse.control.activity;

import com.youku.crazytogether.app.components.utils.LoginRegisterUtils;
import com.youku.laifeng.liblivehouse.control.dialog.GuideLoginCallback;

/**
 * The login guide's answer in the room (in no file; written from LiveRoomActivity, which hands it to the guide):
 * the sign-in starts as the room's own taps start it for a visitor, back to this room.
 */
class LoginGuideCallback implements GuideLoginCallback {

    private final LiveRoomActivity activity;

    LoginGuideCallback(LiveRoomActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onLogin() {
        LoginRegisterUtils.login(activity.roomInfo.getRoomInfoByKey("id"), false);
    }
}
