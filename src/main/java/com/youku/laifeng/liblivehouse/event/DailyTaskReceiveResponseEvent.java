/*
 * Response event for an up-down exchange: the text constructor parses and keeps the raw string,
 * while the sid constructor sets sid and flag alone.
 */
package com.youku.laifeng.liblivehouse.event;

import com.youku.laifeng.baselib.event.im.BaseEvent.IMUPDOWN_BaseEvent;

public class DailyTaskReceiveResponseEvent extends IMUPDOWN_BaseEvent {

    public boolean isTimeOut;
    public String responseArgs;

    public DailyTaskReceiveResponseEvent(boolean isTimeOut, String responseArgs) {
        super.parse(responseArgs);
        this.isTimeOut = isTimeOut;
        this.responseArgs = responseArgs;
    }

    /**
     * responseArgs is never assigned here, so it remains null.
     */
    public DailyTaskReceiveResponseEvent(final String sid, boolean isTimeOut) {
        this.setSid(sid);
        this.isTimeOut = isTimeOut;
    }

}
