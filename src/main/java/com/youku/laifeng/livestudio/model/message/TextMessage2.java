package com.youku.laifeng.livestudio.model.message;

/**
 * 聊天消息: the IM message's sender and its "m" text.
 */
public class TextMessage2 extends ExpandableMessage {

    public TextMessage2(String json) {
        super(json);
    }

    @Override
    public MessageType getType() {
        return MessageType.CHAT;
    }
}
