/*
 * Parses a stream push of type 21 into a play state and stream details: alias, definition, token,
 * uk and screen id, all read from the body. Bad JSON returns early and leaves the field defaults,
 * such as definition 1 and screen id -1.
 */
package com.youku.laifeng.baselib.support.model.chatdata;

import org.json.JSONException;
import org.json.JSONObject;

public class FlashInfoMessage extends MessageInfo {

    // 消息类型
    public static final String FLASHINFO_MESSAGE = "flashinfo";
    // 字段
    public static final String BODY_MSG = "m";
    /**
     * Same key as BODY_STREAM_SCREEN_ID, which is the one the constructor reads.
     */
    public static final String BODY_SCREEN_ID = "sci";
    public static final String BODY_SCREEN_NEW = "in";
    public static final String BODY_STREAM_ALIAS = "ln";
    public static final String BODY_STREAM_DEFINITION = "d";
    public static final String BODY_STREAM_TOKEN = "k";
    public static final String BODY_STREAM_UK = "uk";
    public static final String BODY_STREAM_SCREEN_ID = "sci";
    
    private static final String START = "start";
    
    private String playMsg = "";
    private String screenNew = "";
    private String streamAlise = "";
    /**
     * The 1 survives only when parsing returns early; once the body is read, a missing "d" gives
     * 0.
     */
    private int streamDefinition = 1; 
    private String streamToken = "";
    private String streamUK = "";
    private int screenId = -1;

    public FlashInfoMessage(String msg) {
        type = 21;

        JSONObject jsonObject = null;
        try {
            jsonObject = new JSONObject(msg);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        if (jsonObject == null) {
            return;
        }

        mRoomId = jsonObject.optString("roomid");
        mBody = jsonObject.optJSONObject("body");

        playMsg = mBody.optString(BODY_MSG);
        screenNew = mBody.optString(BODY_SCREEN_NEW);
        streamAlise = mBody.optString(BODY_STREAM_ALIAS);
        streamDefinition = mBody.optInt(BODY_STREAM_DEFINITION);
        streamToken = mBody.optString(BODY_STREAM_TOKEN);
        streamUK = mBody.optString(BODY_STREAM_UK);
        // optInt gives 0 for a missing "sci", so -1 appears only when the JSON could not be
        // parsed.
        screenId = mBody.optInt(BODY_STREAM_SCREEN_ID);
    }

    public boolean getPlayStatus() {
        // The match is case-sensitive: only "start" means playing, so "Start", "" or "stop" return
        // false.
        if(playMsg.equals(START)){
            return true;
        }else{
            return false;
        }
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
