/*
 * Stores a timeout flag and raw response for an up-down exchange; the response path parses through
 * the base class, the sid path only sets the sid.
 */
package com.youku.laifeng.liblivehouse.event;

import com.youku.laifeng.baselib.event.im.BaseEvent.IMUPDOWN_BaseEvent;

public class DailyTaskInitResponseEvent extends IMUPDOWN_BaseEvent {

    public boolean isTimeOut;

    public String responseArgs;

    public DailyTaskInitResponseEvent(boolean isTimeOut, String responseArgs) {
        super.parse(responseArgs);

        this.isTimeOut = isTimeOut;

        this.responseArgs = responseArgs;
    }

    /**
     * No parse happens and responseArgs stays null.
     */
    public DailyTaskInitResponseEvent(final String sid, boolean isTimeOut) {
        this.setSid(sid);
        this.isTimeOut = isTimeOut;
    }

}
