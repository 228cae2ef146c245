package com.youku.laifeng.livestudio.model.message;

/**
 * 守护消息: the IM message's sender and its "m" text.
 */
public class GuardMessage2 extends ExpandableMessage {

    public GuardMessage2(String json) {
        super(json);
    }

    @Override
    public MessageType getType() {
        return MessageType.GUARD;
    }
}
