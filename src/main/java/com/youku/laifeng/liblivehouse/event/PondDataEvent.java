/*
 * Keeps a timeout flag and raw response; the string constructor parses via the base, the sid
 * constructor sets only sid and flag.
 */
package com.youku.laifeng.liblivehouse.event;

import com.youku.laifeng.baselib.event.im.BaseEvent.IMUPDOWN_BaseEvent;

public class PondDataEvent extends IMUPDOWN_BaseEvent {

    public boolean isTimeOut;

    public String responseArgs;

    public PondDataEvent(boolean isTimeOut, String responseArgs) {
        super.parse(responseArgs);

        this.isTimeOut = isTimeOut;

        this.responseArgs = responseArgs;
    }

    /**
     * Leaves responseArgs null since no response is supplied.
     */
    public PondDataEvent(final String sid, boolean isTimeOut) {
        this.setSid(sid);
        this.isTimeOut = isTimeOut;
    }

}
