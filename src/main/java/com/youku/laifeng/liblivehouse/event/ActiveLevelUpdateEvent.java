/*
 * Wraps a pushed response string, passing it to the inherited parse before keeping the unmodified
 * text in responseArgs.
 */
package com.youku.laifeng.liblivehouse.event;

import com.youku.laifeng.baselib.event.im.BaseEvent.IMDOWN_BaseEvent;

public class ActiveLevelUpdateEvent extends IMDOWN_BaseEvent {

    public String responseArgs;

    public ActiveLevelUpdateEvent(String responseArgs) {
        super.parse(responseArgs);
        this.responseArgs = responseArgs;
    }
}
