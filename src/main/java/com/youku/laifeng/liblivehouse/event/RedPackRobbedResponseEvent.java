/*
 * Parses the pushed response through the down-only base, then keeps the original string in
 * responseArgs for later reading.
 */
package com.youku.laifeng.liblivehouse.event;

import com.youku.laifeng.baselib.event.im.BaseEvent.IMDOWN_BaseEvent;

/**
 * Try to unpack IMPush, IMDOWN_Push_Robbed
 */

public class RedPackRobbedResponseEvent extends IMDOWN_BaseEvent {

    public String responseArgs;

    public RedPackRobbedResponseEvent(String responseArgs) {
        super.parse(responseArgs);

        this.responseArgs = responseArgs;
    }
}
