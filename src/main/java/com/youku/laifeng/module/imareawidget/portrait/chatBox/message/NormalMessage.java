/*
 * Message parsed from a JSON string with a roomid field and a body object; body fields are read on
 * demand by short keys and returned as strings. The constructor and parseJsonString parse the same
 * way, setting mRoomId, mBody and mContent, which is the body's m value. Malformed JSON prints a
 * stack trace and leaves those fields unchanged. getContent exposes getStringContent, which
 * subclasses may override, as either a String or a SpannableString.
 */
package com.youku.laifeng.module.imareawidget.portrait.chatBox.message;

import android.text.SpannableString;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public abstract class NormalMessage extends Message {
    protected boolean mIsAnchorMsg;
    protected boolean mIsMyMsg;
    /**
     * Separate from Message's private room id: getRoomId here returns this parsed value, so
     * Message.setRoomId does not change it.
     */
    protected String mRoomId;
    protected JSONObject mBody;
    protected String mContent;

    protected static final String ROOM_ID = "roomid";
    protected static final String BODY_NAME = "n";
    protected static final String BODY_MSG = "m";
    protected static final String BODY_MEDALS = "oms";
    protected static final String BODY_LEVEL = "l";
    protected static final String BODY_XINGBIE = "gd";
    protected static final String BODY_ID = "i";
    protected static final String BODY_GUANFANG = "gf";
    protected static final String BODY_ANCHOR_LEVEL = "al";
    protected static final String BODY = "body";

    public void parseJsonString(String current) {
        // Re-parses into this instance; on a parse error the earlier values are kept.
        JSONObject json = null;
        try {
            json = new JSONObject(current);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        if (null != json) {
            // optString yields an empty string when roomid is absent.
            mRoomId = json.optString(ROOM_ID);
            mBody = json.optJSONObject(BODY);

            mContent = getBodyValueByKey(BODY_MSG);
        }
    }

    public NormalMessage(String content) {
        JSONObject json = null;
        try {
            json = new JSONObject(content);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        if (null != json) {
            mRoomId = json.optString(ROOM_ID);
            mBody = json.optJSONObject(BODY);

            mContent = getBodyValueByKey(BODY_MSG);
        }
    }

    public void setAnchorMsg(boolean isAnchorMsg) {
        this.mIsAnchorMsg = isAnchorMsg;
    }

    public void setMyMsg(boolean isMyMsg) {
        this.mIsMyMsg = isMyMsg;
    }

    public boolean isAnchorMsg() {
        return mIsAnchorMsg;
    }
    public String getRoomId() {
        return mRoomId;
    }
    public boolean isOfficia() {
        // True only when gf is exactly "1"; with no body or no gf the lookup gives an empty
        // string, so the result is false.
        return getBodyValueByKey(BODY_GUANFANG).equals("1");
    }

    public String getUserName() {
        return getBodyValueByKey(BODY_NAME);
    }

    public String getMedals() {
        return getBodyValueByKey(BODY_MEDALS);
    }
    public String getAnchorLevel() {
        return getBodyValueByKey(BODY_ANCHOR_LEVEL);
    }
    public String getUserLevel() {
        return getBodyValueByKey(BODY_LEVEL);
    }

    public String getUserId() {
        return getBodyValueByKey(BODY_ID);
    }

    public String getUserGender() {
        return getBodyValueByKey(BODY_XINGBIE);
    }

    /**
     * A null body gives an empty string, a null key gives the whole body as JSON text, and a
     * missing key gives an empty string; for body {"n":"a"}, key l returns "".
     */
    protected String getBodyValueByKey(String key) {
        String r = "";
        if (null == mBody) {
            return r;
        }
        if (null == key) {
            return mBody.toString();
        }
        return mBody.optString(key,"");
    }

    /**
     * Matches by class name: String.class gives getStringContent(), SpannableString.class gives
     * getSpannableContent(), and any other class gives null.
     */
    public <T> T getContent(Class<T> cls) {
        T t =  null;
        if (cls.getName().equals(SpannableString.class.getName())) {
            t = (T) getSpannableContent();
        } else if (cls.getName().equals(String.class.getName())) {
            t = (T) getStringContent();
        }
        return t;
    }

    public JSONArray getBodyArrayByKey(String key) {
        // Expects mBody to be set; returns null when the key is missing or not an array.
        return mBody.optJSONArray(key);
    }
    protected SpannableString getSpannableContent() {
        String s = getStringContent();
        // A null string, as after failed parsing, becomes an empty SpannableString.
        return new SpannableString(s == null ? "" : s);
    }

    protected String getStringContent() {
        return mContent;
    }

    public abstract MessageType getType();
    public boolean isMyMsg() {
        return mIsMyMsg;
    }
}
