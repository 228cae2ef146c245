package com.youku.laifeng.livestudio.model.message;

/**
 * 抢红包消息: the IM message's sender and its "m" text.
 */
public class RobPacketMessage extends ExpandableMessage {

    public RobPacketMessage(String json) {
        super(json);
    }

    @Override
    public MessageType getType() {
        return MessageType.ROB_PACKET;
    }
}
