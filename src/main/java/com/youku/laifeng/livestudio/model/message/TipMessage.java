package com.youku.laifeng.livestudio.model.message;

/**
 * 进场消息: the IM message's sender and its "m" text.
 */
public class TipMessage extends ExpandableMessage {

    public TipMessage(String json) {
        super(json);
    }

    @Override
    public MessageType getType() {
        return MessageType.ENTER;
    }
}
