/*
 * Holds a timeout flag and raw up-down response; the text constructor parses it through the base,
 * the sid constructor assigns no response.
 */
package com.youku.laifeng.liblivehouse.event;

import com.youku.laifeng.baselib.event.im.BaseEvent.IMUPDOWN_BaseEvent;

public class GrabRedPackResponseEvent extends IMUPDOWN_BaseEvent {

    public boolean isTimeOut;
    public String responseArgs;

    public GrabRedPackResponseEvent(boolean isTimeOut, String responseArgs) {
        super.parse(responseArgs);

        this.isTimeOut = isTimeOut;
        this.responseArgs = responseArgs;
    }

    /**
     * responseArgs stays null because nothing is parsed or stored.
     */
    public GrabRedPackResponseEvent(final String sid, boolean isTimeOut) {
        this.setSid(sid);
        this.isTimeOut = isTimeOut;
    }

}
