/*
 * Registered for an event type through the engine, and handed each message map.
 */
package com.youku.live.widgets.protocol;

import java.util.Map;

public interface IEventHandler {
    void onEvent(String eventType, Map<String, Object> eventMessage);
}
