package com.youku.live.messagechannel.channel;

import android.content.Context;

import com.youku.live.messagechannel.callback.IMCChannelEventCallback;
import com.youku.live.messagechannel.callback.IMCDispatchMsgCallback;
import com.youku.live.messagechannel.callback.MCChannelEvent;

import java.util.HashMap;

/**
 * Stand-in for a message channel of the live message server. The server is not here, so opening
 * a channel reports OPEN_FAIL and no message is ever dispatched.
 */
public class MCChannel {
    private final long mAppId;
    private final String mChannelId;

    public MCChannel(Context context, long appId, String channelId) {
        this.mAppId = appId;
        this.mChannelId = channelId;
    }

    public long getAppId() {
        return mAppId;
    }

    public String getChannelId() {
        return mChannelId;
    }

    public void open(IMCChannelEventCallback eventCallback, IMCDispatchMsgCallback dispatchMsgCallback) {
        if (eventCallback != null) {
            eventCallback.onEvent(MCChannelEvent.OPEN_FAIL, "no message channel server", new HashMap<String, Object>());
        }
    }

    public void close() {
    }
}
