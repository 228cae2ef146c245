package com.youku.laifeng.livestudio.view.floatview;

import com.youku.laifeng.livestudio.model.message.BaseMessage;

/**
 * Told of each message the float ball's chat list receives (the ball shows the newest in its tip).
 */
public interface FloatMessageListener {

    void onNewMessage(BaseMessage message);
}
