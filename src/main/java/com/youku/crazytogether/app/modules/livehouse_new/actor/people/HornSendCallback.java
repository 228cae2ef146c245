package com.youku.crazytogether.app.modules.livehouse_new.actor.people;

import com.loopj.android.http.AsyncHttpResponseHandler;
import com.youku.crazytogether.app.modules.livehouse_new.model.PeopleRoomInfo;

/**
 * The room info asked again when the page comes back (the fragment's refreshRoomInfo): the newer room replaces the
 * kept one and the users' strip is set from it.
 */
class HornSendCallback extends AsyncHttpResponseHandler {
    private final PeopleActorFragment fragment;

    HornSendCallback(PeopleActorFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onSuccess(int statusCode, String content) {
        PeopleRoomInfo info = FetchRoomCallback.parse(content);
        if (info == null || fragment.getActivity() == null || fragment.mWatcherView == null) {
            return;
        }
        fragment.roomInfo = info;
        fragment.initWatcherView();
    }

    @Override
    public void onFailure(Throwable error) {
        error.printStackTrace();
    }
}
