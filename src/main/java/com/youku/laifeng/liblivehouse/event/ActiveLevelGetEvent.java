/*
 * Carries the outcome of an up-down IM exchange: one constructor parses and keeps the raw
 * response, the other records only a sid and timeout flag.
 */
package com.youku.laifeng.liblivehouse.event;

import com.youku.laifeng.baselib.event.im.BaseEvent.IMUPDOWN_BaseEvent;

public class ActiveLevelGetEvent extends IMUPDOWN_BaseEvent {

    public boolean isTimeOut;
    public String responseArgs;

    public ActiveLevelGetEvent(boolean isTimeOut, String responseArgs) {
        super.parse(responseArgs);
        this.isTimeOut = isTimeOut;
        this.responseArgs = responseArgs;
    }

    /**
     * responseArgs stays null when built this way.
     */
    public ActiveLevelGetEvent(final String sid, boolean isTimeOut) {
        this.setSid(sid);
        this.isTimeOut = isTimeOut;
    }

}
