package com.youku.laifeng.liblivehouse.event;

/**
 * 处于直播间的时候，卸载应用
 */

public class LiveRoomExitEvent {

    /** 构造方法 */
    public LiveRoomExitEvent() {
    }

}
