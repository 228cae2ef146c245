/*
 * Shows a red-packet claim in chat. The coin count comes from the body's "c" key and the claimer's
 * user id from its "u" key, and the text wraps the count between a fixed prefix and suffix.
 */
package com.youku.laifeng.module.imareawidget.portrait.chatBox.message.normal;

import com.youku.laifeng.module.imareawidget.portrait.chatBox.message.MessageType;
import com.youku.laifeng.module.imareawidget.portrait.chatBox.message.NormalMessage;

public class RedPacketMessage extends NormalMessage {

    public static final String BODY_ROB_PACKET_UID = "u";
    public static final String BODY_NUMBER = "c";

    public RedPacketMessage(String content) {
        super(content);
    }

    @Override
    public MessageType getType() {
        return MessageType.ROB_PACKET;
    }

    public String getRobCoins() {
        return getBodyValueByKey(BODY_NUMBER);
    }

    @Override
    protected String getStringContent() {
        String robConis = getRobCoins();
        String content = "领取了主播的红包，获得" + robConis + "星币";
        return content;
    }

    @Override
    public String getUserId() {
        // Takes the user id from the body's "u" key instead of the superclass lookup.
        return getBodyValueByKey(BODY_ROB_PACKET_UID);
    }
}
