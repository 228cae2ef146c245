/*
 * Response event for an up-down exchange: parses and stores the raw text when given one, otherwise
 * records the sid and timeout flag.
 */
package com.youku.laifeng.liblivehouse.event;

import com.youku.laifeng.baselib.event.im.BaseEvent.IMUPDOWN_BaseEvent;

public class MyRedPackEvent extends IMUPDOWN_BaseEvent {

    public boolean isTimeOut;
    public String responseArgs;

    public MyRedPackEvent(boolean isTimeOut, String responseArgs) {
        super.parse(responseArgs);

        this.isTimeOut = isTimeOut;
        this.responseArgs = responseArgs;
    }

    /**
     * No response text is set, so responseArgs is null.
     */
    public MyRedPackEvent(final String sid, boolean isTimeOut) {
        this.setSid(sid);
        this.isTimeOut = isTimeOut;
    }

}
