package com.youku.laifeng.livestudio.model.message;

/**
 * 星梦房第一次送星星: fs is 1 for a user's first stars of the day; the "m" text tells how many.
 */
public class FirstStarMessage extends ExpandableMessage {

    public int fs;

    public FirstStarMessage(String json) {
        super(json);
        if (body != null) {
            fs = body.optInt("fs", 0);
        }
    }

    @Override
    public MessageType getType() {
        return MessageType.FIRST_SEND_STAR;
    }
}
