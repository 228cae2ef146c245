/*
 * Parses its argument through the down-only base class, then keeps the raw string in args.
 */
package com.youku.laifeng.liblivehouse.event;

import com.youku.laifeng.baselib.event.im.BaseEvent.IMDOWN_BaseEvent;

public class GoldExpRoomUpdateEvent extends IMDOWN_BaseEvent {

    public String args;

    public GoldExpRoomUpdateEvent(String args) {
        super.parse(args);

        this.args = args;
    }
}
