/*
 * Feeds the pushed string to the inherited parse, then retains the same text in responseArgs; this
 * down-only event has no timeout state.
 */
package com.youku.laifeng.liblivehouse.event;

import com.youku.laifeng.baselib.event.im.BaseEvent.IMDOWN_BaseEvent;

/**
 * Try to unpack IMPush, IMDOWN_DIALY_TASK_UPDATE
 */

public class DailyTaskUpdateEvent extends IMDOWN_BaseEvent {

    public String responseArgs;

    public DailyTaskUpdateEvent(String responseArgs) {
        super.parse(responseArgs);

        this.responseArgs = responseArgs;
    }
}
