package com.youku.live.messagechannel.callback;

import com.youku.live.messagechannel.message.MCMessage;

/**
 * Receives each message that arrives on an open channel.
 */
public interface IMCDispatchMsgCallback {
    void onDispatch(MCMessage message);
}
