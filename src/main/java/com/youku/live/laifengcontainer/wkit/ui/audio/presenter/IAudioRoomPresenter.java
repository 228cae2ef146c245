package com.youku.live.laifengcontainer.wkit.ui.audio.presenter;

/**
 * Mic requests, with outcomes sent to the callback given to setCallback.
 */
public interface IAudioRoomPresenter {

    /**
     * Requests the apply queue for roomId; the result arrives in onApplyUserListSuccess.
     */
    void applyUserList(long roomId);

    /**
     * 申请上麦
     * @param roomId
     * @param micNo
     */
    void applyMic(long roomId, long micNo);

    /**
     * 取消申请上麦
     * @param roomId
     * @param micNo
     */
    void cancelApplyMic(long roomId, long micNo);

    /**
     * 静音
     * @param roomId
     * @param ytid
     * @param micNo
     * @param mute
     */
    void mute(long roomId, long ytid, long micNo, boolean mute);

    /**
     * 下麦
     * @param roomId
     * @param micNo
     */
    void hungup(long roomId, long micNo);

    void setCallback(IAudioRoomPresenterCallback callback);
}
