/*
 * Builds a chat-box entry for a user grabbing a red packet. The constructor parses the raw JSON's
 * "body" object into public fields, and getStringContent uses two of them to build the display
 * text. If "body" is missing or the JSON is malformed, the exception is only printed, and the
 * fields keep their defaults.
 */
package com.youku.laifeng.module.imareawidget.portrait.chatBox.message.normal;

import com.youku.laifeng.module.imareawidget.portrait.chatBox.message.MessageType;
import com.youku.laifeng.module.imareawidget.portrait.chatBox.message.NormalMessage;

import org.json.JSONException;
import org.json.JSONObject;

public class GrabRedPacketMessage extends NormalMessage {

    public int coins;
    public int userId;
    public String nickName;
    public String senderNickName;

    public GrabRedPacketMessage(String content) {
        super(content);
        try {
            JSONObject object = new JSONObject(content);
            JSONObject body = object.getJSONObject("body");
            // optInt/optString return 0 or an empty string when a key is absent, so only a missing
            // "body" throws.
            coins = body.optInt("c");
            userId = body.optInt("aui");
            nickName = body.optString("n");
            senderNickName = body.optString("aun");
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    @Override
    public MessageType getType() {
        return MessageType.GRAB_REDPACKET;
    }

    @Override
    protected String getStringContent() {
        // For senderNickName "A" and coins 5, this yields "领取了A发的红包，获得5星币".
        String content = "领取了" + senderNickName + "发的红包，获得" + coins + "星币";
        return content;
    }

    @Override
    public String getUserId() {
        // The sender id comes from body key "u" via getBodyValueByKey, not from the "aui" value
        // stored in userId.
        return getBodyValueByKey("u");
    }
}
