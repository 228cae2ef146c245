package com.youku.live.messagechannel.callback;

import java.util.Map;

/**
 * Told what happened to a channel when it was opened.
 */
public interface IMCChannelEventCallback {
    void onEvent(MCChannelEvent event, String info, Map<String, Object> map);
}
