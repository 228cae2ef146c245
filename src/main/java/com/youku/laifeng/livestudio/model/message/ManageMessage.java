package com.youku.laifeng.livestudio.model.message;

/**
 * 管理消息: the IM message's sender and its "m" text.
 */
public class ManageMessage extends ExpandableMessage {

    public ManageMessage(String json) {
        super(json);
    }

    @Override
    public MessageType getType() {
        return MessageType.MANAGE;
    }
}
