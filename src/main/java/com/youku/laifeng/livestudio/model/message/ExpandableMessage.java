package com.youku.laifeng.livestudio.model.message;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * A message of the room's IM channel: the sender and the text, read from its "body" (n name, i id,
 * l level, oms medals, fc name colour, m text) and its "roomid".
 */
public abstract class ExpandableMessage extends BaseMessage {

    protected JSONObject body;
    private String roomId = "";
    private boolean expanded;

    public ExpandableMessage(String json) {
        try {
            JSONObject object = new JSONObject(json);
            roomId = object.optString("roomid");
            body = object.optJSONObject("body");
        } catch (JSONException | NullPointerException e) {
            body = null;
        }
    }

    protected String bodyValue(String key) {
        return body == null ? "" : body.optString(key);
    }

    public String getRoomId() {
        return roomId;
    }

    public String getUserId() {
        return bodyValue("i");
    }

    public String getUserName() {
        return bodyValue("n");
    }

    public String getUserLevel() {
        return bodyValue("l");
    }

    public String getMedals() {
        return bodyValue("oms");
    }

    public String getNameColor() {
        return bodyValue("fc");
    }

    /** The level icon is left out for rows that carry no level. */
    public boolean isLevelHidden() {
        String level = getUserLevel();
        return level.isEmpty() || "0".equals(level);
    }

    /** An expanded row is shown at once, even while the list is scrolled away from its end. */
    public boolean isExpanded() {
        return expanded;
    }

    @Override
    protected String getText() {
        return bodyValue("m");
    }

    @Override
    public String toString() {
        return getType() + " " + (body == null ? "" : body.toString());
    }
}
