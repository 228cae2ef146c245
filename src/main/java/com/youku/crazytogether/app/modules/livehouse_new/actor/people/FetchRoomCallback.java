package com.youku.crazytogether.app.modules.livehouse_new.actor.people;

import com.loopj.android.http.AsyncHttpResponseHandler;
import com.youku.crazytogether.app.modules.livehouse_new.model.PeopleRoomInfo;
import com.youku.laifeng.sword.utils.JsonParser;

import org.json.JSONObject;

/**
 * The first answer of the people room's info (the fragment's fetchRoomInfo): the room is kept, its users' strip is
 * filled and the room socket joined.
 */
class FetchRoomCallback extends AsyncHttpResponseHandler {
    private final PeopleActorFragment fragment;

    FetchRoomCallback(PeopleActorFragment fragment) {
        this.fragment = fragment;
    }

    /** The room info under the answer's response data, or null when the back-end refused it. */
    static PeopleRoomInfo parse(String content) {
        try {
            JSONObject response = new JSONObject(content).getJSONObject("response");
            if (!"SUCCESS".equals(response.optString("code"))) {
                return null;
            }
            return JsonParser.parse(response.getJSONObject("data").toString(), PeopleRoomInfo.class);
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    @Override
    public void onSuccess(int statusCode, String content) {
        PeopleRoomInfo info = parse(content);
        if (info == null || fragment.getActivity() == null) {
            return;
        }
        fragment.roomInfo = info;
        fragment.initWatcherView();
        fragment.joinImRoom();
    }

    @Override
    public void onFailure(Throwable error) {
        error.printStackTrace();
    }
}
