/*
 * Up-down response carrier: one constructor parses and stores the raw response with its timeout
 * flag, the other sets just the sid and flag.
 */
package com.youku.laifeng.liblivehouse.event;

import com.youku.laifeng.baselib.event.im.BaseEvent.IMUPDOWN_BaseEvent;

public class GrabRedPackUserListResponseEvent extends IMUPDOWN_BaseEvent {

    public boolean isTimeOut;

    public String responseArgs;

    public GrabRedPackUserListResponseEvent(boolean isTimeOut, String responseArgs) {
        super.parse(responseArgs);

        this.isTimeOut = isTimeOut;
        this.responseArgs = responseArgs;
    }

    /**
     * Leaves responseArgs null; only identity and timeout are recorded.
     */
    public GrabRedPackUserListResponseEvent(final String sid, boolean isTimeOut) {
        this.setSid(sid);
        this.isTimeOut = isTimeOut;
    }

}
