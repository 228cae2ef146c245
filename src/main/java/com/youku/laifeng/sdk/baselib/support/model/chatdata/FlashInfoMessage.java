/*
 * Parses a stream-info JSON string into the room id and seven body fields: the playback state, the
 * screen flag, the alias, the definition, the token, the stream key and the screen id. The getters
 * return these values unchanged. If the JSON is invalid, every field keeps its declared default.
 */
package com.youku.laifeng.sdk.baselib.support.model.chatdata;

import com.google.a.a.a.a.a.LogUtil;

import org.json.JSONException;
import org.json.JSONObject;

public class FlashInfoMessage extends MessageInfo {
    
    public static final String BODY_STREAM_UK = "uk";
    public static final String BODY_STREAM_TOKEN = "k";
    /**
     * Same key as BODY_SCREEN_ID; the constructor reads the screen id through that other constant.
     */
    public static final String BODY_STREAM_SCREEN_ID = "sci";
    public static final String BODY_STREAM_ALIAS = "ln";
    public static final String BODY_SCREEN_NEW = "in";
    public static final String BODY_SCREEN_ID = "sci";
    public static final String BODY_MSG = "m";
    public static final String BODY_STREAM_DEFINITION = "d";
    private static final String START = "start";

    public static final String FLASHINFO_MESSAGE = "flashinfo";

    private String playMsg = "";
    private String screenNew = "";
    private String streamAlise = "";
    /**
     * Defaults to 1, but once valid JSON is parsed optInt returns 0 if the d key is absent.
     */
    private int streamDefinition = 1;
    private String streamToken = "";
    private String streamUK = "";
    /**
     * Stays -1 only when the JSON fails to parse; a parsed body without sci yields 0.
     */
    private int screenId = -1;

    public FlashInfoMessage(String rawData) {
        type = TYPE_FLASHINFO;
        JSONObject realData = null;
        try {
            realData = new JSONObject(rawData);
        } catch (JSONException e) {
            LogUtil.printStackTrace(e);
        }
        if(null != realData) {
            mRoomId = realData.optString(ROOM_ID);
            mBody = realData.optJSONObject(BODY);
            playMsg = mBody.optString(BODY_MSG);
            screenNew = mBody.optString(BODY_SCREEN_NEW);
            streamAlise = mBody.optString(BODY_STREAM_ALIAS);
            streamDefinition = mBody.optInt(BODY_STREAM_DEFINITION);
            streamToken = mBody.optString(BODY_STREAM_TOKEN);
            streamUK = mBody.optString(BODY_STREAM_UK);
            screenId = mBody.optInt(BODY_SCREEN_ID);
        }
    }

    /**
     * True only when the m field equals "start" exactly, with case mattering; a missing m reads as
     * an empty string and so gives false.
     */
    public boolean getPlayStatus() {
        return playMsg.equals(FlashInfoMessage.START) ? true : false;
    }

    public String getScreenNew() {
        return screenNew;
    }

    public int getStreamDefinition() {
        return streamDefinition;
    }
    
    public String getStreamAlise() {
        return streamAlise;
    }

    public String getStreamToken() {
        return streamToken;
    }

    public String getStreamUK() {
        return streamUK;
    }

    public int getScreenId() {
        return screenId;
    }
    
}
