/*
 * Down-only event: the constructor parses the incoming string through the base class and stores it
 * unchanged.
 */
package com.youku.laifeng.liblivehouse.event;

import com.youku.laifeng.baselib.event.im.BaseEvent.IMDOWN_BaseEvent;

public class RedPackExpiredResponseEvent extends IMDOWN_BaseEvent {

    public String responseArgs;

    public RedPackExpiredResponseEvent(String responseArgs) {
        super.parse(responseArgs);

        this.responseArgs = responseArgs;
    }
}
