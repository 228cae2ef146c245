package com.youku.crazytogether.app.modules.livehouse_new.viewer.people;

import com.youku.crazytogether.app.modules.livehouse_new.model.PeopleRoomInfo;
import com.youku.laifeng.libcuteroom.http.LFHttpClientSpec;
import com.youku.laifeng.sword.utils.JsonParser;

/**
 * The first answer of the room's info (its status address): a viewer kicked out of the room is told so and leaves;
 * a live room is joined (its parts, the room socket, the gift window) and its loading goes; a room that is not live
 * shows its end. A failed answer is asked again.
 */
final class LoadPeopleLiveStatusCallBack extends LFHttpClientSpec.Callback<String> {
    private final PeopleViewerFragment fragment;

    LoadPeopleLiveStatusCallBack(PeopleViewerFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onSuccess(LFHttpClientSpec.OkHttpResponse<String> response) {
        if (fragment.getActivity() == null || fragment.mUVideoView == null) {
            return;
        }
        PeopleRoomInfo info = JsonParser.parse(response.responseData, PeopleRoomInfo.class);
        if (info == null || info.room == null || info.anchor == null || info.user == null || info.screen == null) {
            onError(response);
            return;
        }
        fragment.retrying = false;
        fragment.roomInfo = info;
        if (info.user.kickOut) {
            fragment.onKicked(response.responseMessage);
            return;
        }
        if (info.room.status == 1) {
            fragment.liveStarted = true;
            fragment.initAfterJoin();
            fragment.requestImConnect();
            fragment.createGiftWindow();
            fragment.mUVideoView.setScreenId(info.screen.id);
            fragment.onLoadFinished();
            fragment.scheduleSopCheck();
        } else {
            fragment.showSopCastEnd();
        }
    }

    @Override
    public void onError(LFHttpClientSpec.OkHttpResponse<String> response) {
        if (fragment.getActivity() == null) {
            return;
        }
        fragment.retrying = true;
        fragment.retryCount++;
        fragment.scheduler.postDelayed(fragment.refreshTask, 3000);
    }
}
