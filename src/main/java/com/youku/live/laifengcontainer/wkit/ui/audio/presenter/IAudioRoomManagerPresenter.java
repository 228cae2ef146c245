package com.youku.live.laifengcontainer.wkit.ui.audio.presenter;

/**
 * Manager-side mic operations, with results delivered through the IManagerCallback given to
 * setCallback. Room and user ids are strings here, except in hungup and mute, which take longs
 * like IAudioRoomPresenter.
 */
public interface IAudioRoomManagerPresenter {

    /**
     * 粉丝列表请求
     * @param roomId
     * @param page
     */
    void fansList(String roomId, int page);

    /**
     * 房间用户列表请求
     *
     * @param roomId 房间号
     * @param page 页计数
     */
    void roomUserList(String roomId, int page);

    /**
     * 等待麦用户列表
     * @param roomId 房间号
     */
    void waitingUserList(String roomId);

    /**
     * 通过上麦申请
     *
     * @param roomId
     * @param ytid
     * @param micNo
     */
    void passMicApply(String roomId, String ytid, int micNo);

    /**
     * 下麦
     * @param roomId
     * @param micNo
     */
    void hungup(long roomId, long micNo);


    /**
     * 禁麦
     * @param roomId
     * @param ytid
     * @param micNo
     * @param mute
     */
    void mute(long roomId, long ytid, long micNo, boolean mute);

    /**
     * 远程禁麦
     * @param roomId 房间号
     * @param ytid ytid
     * @param micNo 麦号
     * @param mute 是否禁麦
     */
    void muteRemote(String roomId, String ytid, int micNo, boolean mute);

    /**
     * 邀请用户上麦
     * @param roomId 房间号
     * @param ytid ytid
     * @param name 用户名
     * @param micNo 麦号
     */
    void inviteUser(String roomId, String ytid, String name, int micNo);

    /**
     * 踢下麦
     * @param roomId 房间号
     * @param anchorId ytuid
     * @param micNo 麦号
     */
    void kickDownMic(String roomId, String anchorId, int micNo);

    /**
     * 设置回调
     * @param callback 回调
     */
    void setCallback(IManagerCallback callback);

}
