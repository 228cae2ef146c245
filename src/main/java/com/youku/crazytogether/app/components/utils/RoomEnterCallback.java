/*
 * Opens the room named by the answer to EnterLiveRoomWrapperUtil's room request. On success the
 * body is parsed as an ActorRoomInfo and, when it names a room, the room link with that id is
 * opened through AppProtocolManager using the util's context.
 */
package com.youku.crazytogether.app.components.utils;

import com.youku.crazytogether.app.application.manager.AppProtocolManager;
import com.youku.laifeng.baselib.constant.LinkConstants;
import com.youku.laifeng.baselib.support.model.ActorRoomInfo;
import com.youku.laifeng.baseutil.widget.dialog.WaitingProgressDialog;
import com.youku.laifeng.libcuteroom.http.LFHttpClient;
import com.youku.laifeng.sword.utils.JsonParser;

/** The answer of EnterLiveRoomWrapperUtil's room request: opens the room it names. */
class RoomEnterCallback extends LFHttpClient.ResponseCallback<String> {

    private final EnterLiveRoomWrapperUtil util;

    RoomEnterCallback(EnterLiveRoomWrapperUtil util) {
        this.util = util;
    }

    @Override
    public void onSuccess(LFHttpClient.OkHttpResponse<String> response) {
        // The waiting dialog is closed before parsing, so it goes away even when no room is
        // opened.
        WaitingProgressDialog.close();
        ActorRoomInfo info = response.isSuccess() ? JsonParser.parseObject(response.responseData, ActorRoomInfo.class) : null;
        // A failed response, a body that parses to null, a missing room or a room id of 0 opens
        // nothing, and no error is shown.
        if (info != null && info.room != null && info.room.id != 0) {
            AppProtocolManager.jumpActivityByProtocol(util.context, LinkConstants.ROOM_LINK + info.room.id);
        }
    }

    @Override
    public void onFailure(LFHttpClient.OkHttpResponse<String> response) {
        WaitingProgressDialog.close();
    }
}
