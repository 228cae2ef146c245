/*
 * Down-only event whose constructor runs the inherited parse on the incoming string, then stores
 * that same string unchanged for later readers.
 */
package com.youku.laifeng.liblivehouse.event;

import com.youku.laifeng.baselib.event.im.BaseEvent.IMDOWN_BaseEvent;

public class ActiveStageUpdateAsyncEvent extends IMDOWN_BaseEvent {

    public String responseArgs;

    public ActiveStageUpdateAsyncEvent(String responseArgs) {
        super.parse(responseArgs);

        this.responseArgs = responseArgs;
    }
}
