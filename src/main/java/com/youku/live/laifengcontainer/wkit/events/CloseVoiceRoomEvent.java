package com.youku.live.laifengcontainer.wkit.events;

import com.youku.live.livesdk.widgets.model.LaifengRoomInfoData;

/**
 * Posted when a voice room is closed, with the room's data for the end view.
 */
public class CloseVoiceRoomEvent {
    private final LaifengRoomInfoData mGarbetoRoomInfoData;

    public CloseVoiceRoomEvent(LaifengRoomInfoData garbetoRoomInfoData) {
        mGarbetoRoomInfoData = garbetoRoomInfoData;
    }

    public LaifengRoomInfoData getGarbetoRoomInfoData() {
        return mGarbetoRoomInfoData;
    }
}
