/*
 * Holds a raw up-down response and a timeout flag; the string constructor parses through the base
 * class, while the sid constructor skips parsing entirely.
 */
package com.youku.laifeng.liblivehouse.event;

import com.youku.laifeng.baselib.event.im.BaseEvent.IMUPDOWN_BaseEvent;

public class ActiveStageGetEvent extends IMUPDOWN_BaseEvent {

    public boolean isTimeOut;

    public String responseArgs;

    public ActiveStageGetEvent(boolean isTimeOut, String responseArgs) {
        super.parse(responseArgs);
        this.isTimeOut = isTimeOut;
        this.responseArgs = responseArgs;
    }

    /**
     * responseArgs remains null on this path.
     */
    public ActiveStageGetEvent(final String sid, boolean isTimeOut) {
        this.setSid(sid);
        this.isTimeOut = isTimeOut;
    }

}
