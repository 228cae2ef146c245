/*
 * Event object whose single public flag is set by its constructor.
 */
package com.youku.crazytogether.app.modules.usercard.event;

/**
 * 从用户卡片发起的切换房间事件，isClick 表示是否由点击触发
 */
public class SwitchRoomEventFromUserCard {
    public boolean isClick;

    public SwitchRoomEventFromUserCard(boolean isClick) {
        this.isClick = isClick;
    }
}
