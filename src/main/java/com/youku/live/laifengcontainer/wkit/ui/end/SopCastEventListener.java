/*
 * Callbacks for entering a player room, either by event name or by link.
 */
package com.youku.live.laifengcontainer.wkit.ui.end;

/**
 * activity 播放器相关 相应接口
 */
public interface SopCastEventListener {

    /**
     * 跳转播放器页面(利用Page进入页面)(跳转到当前页面)
     */
    public void onEnterThisRoom(String eventName);

    public void onEnterRoom(String link);
}
