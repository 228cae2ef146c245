package com.youku.laifeng.liblivehouse.event;

/**
 * 当非WIFI网络时，返回上一页，恢复竖屏的事件
 */
public class SetLiveRoomActivityToPortraitEvent {

    /** 构造方法 */
    public SetLiveRoomActivityToPortraitEvent() {
    }

}
