/*
 * Turns a raw JSON chat string into a big-gift message of type 18, taking the room id from
 * "roomid" and the body object from "body". The short key constants name fields read from that
 * body.
 */
package com.youku.laifeng.baselib.support.model.chatdata;

import org.json.JSONException;
import org.json.JSONObject;

public class BigGiftMessage extends MessageInfo {
    /**
     * 送大礼消息
     */
    public static final String SEND_BIG_GIFT = "sendBigGift";

    // 头像字段
    public static final String BODY_FACE_URL = "f";
    // 性别
    public static final String BODY_XINGBIE = "gd";
    // 昵称字段
    public static final String BODY_NAME = "n";
    // 礼物id
    public static final String BODY_GIFT_ID = "g";
    // 礼物数量
    public static final String BODY_GIFT_NUM = "q";
    // 收礼人
    public static final String BODY_TO_NAME = "tn";
    // 奖励积分
    public static final String BODY_REWARD = "r";
    // 来自房间id号
    public static final String BODY_ROOM_ID = "rm";
    // 时间
    public static final String BODY_TIME = "t";
    
    private boolean hasGift = false;

    public BigGiftMessage(String msg) {
        // Set before parsing, so even unparseable input yields a type-18 message.
        type = 18;

        JSONObject jsonObject = null;
        try {
            jsonObject = new JSONObject(msg);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        // Malformed JSON is only logged, and the constructor returns without assigning room id or
        // body.
        if (jsonObject == null) {
            return;
        }

        // optString gives an empty string when "roomid" is absent; optJSONObject gives null when
        // "body" is absent or not an object.
        mRoomId = jsonObject.optString("roomid");
        mBody = jsonObject.optJSONObject("body");
    }
    
    public boolean hasGift(){
        return hasGift;
    }
}
