/*
 * Receives the results of the room manager requests, set through
 * IAudioRoomManagerPresenter.setCallback. It covers the fans, room user and waiting lists, passing
 * applications, remote mute and unmute, kicks, invitations and hang-up. It also has a generic
 * error and a separate fans-list error. Both paged lists carry an int count.
 */
package com.youku.live.laifengcontainer.wkit.ui.audio.presenter;

import com.youku.live.laifengcontainer.wkit.ui.audio.bean.IAudioMicListBean;

import java.util.List;

public interface IManagerCallback {
    void onFansListSuccess(List<IAudioMicListBean> fansList, int count);
    void onFansListError();

    void onRoomUserListSuccess(List<IAudioMicListBean> userList, int count);

    void onWaitingUserListSuccess(List<IAudioMicListBean> waitingUserList);

    void onPassMicApplySuccess();

    /**
     * 远程闭麦成功
     */
    void onMuteRemoteSuccess();

    /**
     * 远程开麦成功
     */
    void onUnMuteRemoteSuccess();

    /**
     * 踢下麦成功
     */
    void onKickDownMicSuccess();

    /**
     * 邀请用户上麦成功
     */
    void onInviteUserSuccess();

    /**
     * 下麦
     */
    void onHangUp();

    /**
     * 错误返回
     */
    void onError(String msg);
}
