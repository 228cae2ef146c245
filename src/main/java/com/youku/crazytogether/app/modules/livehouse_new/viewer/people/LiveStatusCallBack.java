package com.youku.crazytogether.app.modules.livehouse_new.viewer.people;

import com.youku.crazytogether.app.modules.livehouse_new.model.PeopleRoomInfo;
import com.youku.laifeng.libcuteroom.http.LFHttpClientSpec;
import com.youku.laifeng.sword.utils.JsonParser;

/**
 * A later answer of the room's info (back on the page, or on the network again): a room not yet joined is joined
 * as the first answer does it; a room that is no longer live shows its end.
 */
final class LiveStatusCallBack extends LFHttpClientSpec.Callback<String> {
    private final PeopleViewerFragment fragment;

    LiveStatusCallBack(PeopleViewerFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onSuccess(LFHttpClientSpec.OkHttpResponse<String> response) {
        if (fragment.getActivity() == null || fragment.mUVideoView == null) {
            return;
        }
        PeopleRoomInfo info = JsonParser.parse(response.responseData, PeopleRoomInfo.class);
        if (info == null || info.room == null) {
            return;
        }
        if (fragment.roomInfo == null) {
            new LoadPeopleLiveStatusCallBack(fragment).onSuccess(response);
        } else if (info.room.status != 1) {
            fragment.showSopCastEnd();
        }
    }

    @Override
    public void onError(LFHttpClientSpec.OkHttpResponse<String> response) {
    }
}
