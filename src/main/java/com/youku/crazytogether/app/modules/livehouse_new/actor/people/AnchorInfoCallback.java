/*
 * Takes the anchor info answer and, when it reports success, puts the parsed anchor into the
 * fragment's room info. Any parse error is printed and the answer dropped.
 */
package com.youku.crazytogether.app.modules.livehouse_new.actor.people;

import com.loopj.android.http.AsyncHttpResponseHandler;
import com.youku.crazytogether.app.modules.livehouse_new.model.PeopleRoomInfo;
import com.youku.laifeng.sword.utils.JsonParser;

import org.json.JSONObject;

/**
 * The anchor's info asked when the show starts (the fragment's requestAnchorInfo): the answer for this room's anchor
 * replaces the room's anchor part.
 */
class AnchorInfoCallback extends AsyncHttpResponseHandler {
    private final PeopleActorFragment fragment;

    AnchorInfoCallback(PeopleActorFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onSuccess(int statusCode, String content) {
        try {
            JSONObject response = new JSONObject(content).getJSONObject("response");
            // If the room info is not set yet, the answer is dropped.
            if ("SUCCESS".equals(response.optString("code")) && fragment.roomInfo != null) {
                PeopleRoomInfo.AnchorEntity anchor = JsonParser.parse(response.getJSONObject("data").toString(),
                        PeopleRoomInfo.AnchorEntity.class);
                // An anchor whose id differs from the room's current anchor is ignored, so only
                // this room's anchor is replaced.
                if (anchor != null && anchor.id == fragment.roomInfo.anchor.id) {
                    fragment.roomInfo.anchor = anchor;
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onFailure(Throwable error) {
        error.printStackTrace();
    }
}
