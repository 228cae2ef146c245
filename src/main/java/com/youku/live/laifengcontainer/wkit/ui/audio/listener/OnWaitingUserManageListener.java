package com.youku.live.laifengcontainer.wkit.ui.audio.listener;

/**
 * 等待上麦用户管理 Listener
 */
public interface OnWaitingUserManageListener {

    /**
     * 通过用户上麦申请
     *
     * @param ytid
     * @param micNo
     */
    void onPassApplyClicked(final String ytid, int micNo);


    /**
     * 取消用户上麦申请
     *
     * @param ytid
     * @param micNo
     */
    void onCancelMicClicked(final String ytid, int micNo);

    /**
     * 禁麦
     */
    void onMuteClicked(String ytid, int micNo, boolean mute);
}
