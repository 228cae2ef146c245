package com.youku.laifeng.livestudio.model.message;

/**
 * 观众红包消息: the IM message's sender and its "m" text.
 */
public class RedPackMessage extends ExpandableMessage {

    public RedPackMessage(String json) {
        super(json);
    }

    @Override
    public MessageType getType() {
        return MessageType.VIEWER_REDPACKET;
    }
}
