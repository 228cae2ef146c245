/*
 * Receives AudioRoomPresenter's results: one success method per request, with mute and unmute
 * split, plus onError carrying the response message.
 */
package com.youku.live.laifengcontainer.wkit.ui.audio.presenter;

import com.youku.live.laifengcontainer.wkit.ui.audio.bean.AudioUser;

import java.util.List;

public interface IAudioRoomPresenterCallback {

    void onApplyUserListSuccess(List<AudioUser> applyUserList);

    void onApplyMicSuccess();

    void onCancelApplySuccess();

    void onMuteSuccess();

    void onUnMuteSuccess();

    void onHungupSuccess();

    void onError(String msg);
}
