package com.youku.live.laifengcontainer.wkit.ui.voicemic.constants;

/**
 * Kind of live room: a video room or a voice (audio) room. Published under the engine data key
 * DATA_KEY_GARBETO_ROOM_TYPE.
 */
public enum RoomType {
    VIDEO,
    AUDIO
}
