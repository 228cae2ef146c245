package com.youku.live.laifengcontainer.wkit.ui.audio.helper;

/**
 * 申请麦的状态变化监听
 */
public interface IApplyStateChangeListener {
    /**
     * 更新申请麦状态
     * @param newState 新状态
     * @param oldState 旧状态
     */
    void onUpdate(int newState, int oldState);
}
