/*
 * Parses the given string through the down-only base class and also keeps it verbatim in args.
 */
package com.youku.laifeng.liblivehouse.event;

import com.youku.laifeng.baselib.event.im.BaseEvent.IMDOWN_BaseEvent;

public class NotifyUserRobPacketEvent extends IMDOWN_BaseEvent {
    public String args;

    public NotifyUserRobPacketEvent(String args) {
        super.parse(args);
        this.args = args;
    }
}
