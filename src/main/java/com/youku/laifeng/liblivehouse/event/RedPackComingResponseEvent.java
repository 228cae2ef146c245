/*
 * Runs the inherited parse on the pushed string, then keeps the identical text in responseArgs;
 * there is no timeout field.
 */
package com.youku.laifeng.liblivehouse.event;

import com.youku.laifeng.baselib.event.im.BaseEvent.IMDOWN_BaseEvent;

/**
 * Try to unpack IMPush, IMDOWN_Push_Coming
 */

public class RedPackComingResponseEvent extends IMDOWN_BaseEvent {

    public String responseArgs;

    public RedPackComingResponseEvent(String responseArgs) {
        super.parse(responseArgs);

        this.responseArgs = responseArgs;
    }
}
