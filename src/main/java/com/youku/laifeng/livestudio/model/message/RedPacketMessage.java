package com.youku.laifeng.livestudio.model.message;

/**
 * 领取红包: nickName took coins from the red packet that senderNickName (userId) sent.
 */
public class RedPacketMessage extends ExpandableMessage {

    public String nickName = "";
    public String senderNickName = "";
    public long coins;
    public long userId;

    public RedPacketMessage(String json) {
        super(json);
    }

    @Override
    public MessageType getType() {
        return MessageType.GRAB_REDPACKET;
    }
}
