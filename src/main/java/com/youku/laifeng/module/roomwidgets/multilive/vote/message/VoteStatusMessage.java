/*
 * Parses a JSON message string into public fields: the top-level roomid, the vi and st integers
 * from the nested body object and, when body holds a v object, a VoteBean built from it.
 */
package com.youku.laifeng.module.roomwidgets.multilive.vote.message;

import com.youku.laifeng.baseutil.utils.FastJsonTools;
import com.youku.laifeng.module.roomwidgets.multilive.vote.model.VoteBean;

import org.json.JSONException;
import org.json.JSONObject;

public class VoteStatusMessage {

    public long roomid;
    public int vi;
    public int st;
    public VoteBean v = null;

    public VoteStatusMessage(String message) {
        try {
            JSONObject jsonObject_roomid = new JSONObject(message);
            roomid = jsonObject_roomid.optLong("roomid");
            JSONObject jsonObject_body = jsonObject_roomid.optJSONObject("body");
            vi = jsonObject_body.optInt("vi");
            st = jsonObject_body.optInt("st");
            JSONObject jsonObject_v = jsonObject_body.optJSONObject("v");
            if (jsonObject_v != null) {
                // The v object is turned back into a string so FastJsonTools can map it onto
                // VoteBean; v stays null when the key is absent.
                v = FastJsonTools.deserialize(jsonObject_v.toString(), VoteBean.class);
            }
        } catch (JSONException e) {
            // On a JSONException, any field not yet read keeps its default of 0 or null.
            e.printStackTrace();
        }
    }
}
