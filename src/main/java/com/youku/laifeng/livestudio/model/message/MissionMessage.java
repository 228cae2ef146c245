package com.youku.laifeng.livestudio.model.message;

/**
 * 任务状态消息: the IM message's sender and its "m" text.
 */
public class MissionMessage extends ExpandableMessage {

    public MissionMessage(String json) {
        super(json);
    }

    @Override
    public MessageType getType() {
        return MessageType.MISSION_STATE_UPDATE;
    }
}
