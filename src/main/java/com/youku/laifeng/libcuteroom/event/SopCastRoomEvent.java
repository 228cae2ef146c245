package com.youku.laifeng.libcuteroom.event;

/**
 * @Description:主播端相关消息
 */

public class SopCastRoomEvent {
    /**
     * 主播端结束直播
     */
    public static class SopCastRoom_Over_Event{

    }
}
