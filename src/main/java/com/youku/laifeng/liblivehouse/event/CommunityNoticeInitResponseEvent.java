/*
 * Response holder for an up-down exchange: given a response string it parses it and keeps the raw
 * copy; given a sid it records only that and the timeout flag.
 */
package com.youku.laifeng.liblivehouse.event;

import com.youku.laifeng.baselib.event.im.BaseEvent.IMUPDOWN_BaseEvent;

public class CommunityNoticeInitResponseEvent extends IMUPDOWN_BaseEvent {

    public boolean isTimeOut;
    public String responseArgs;

    public CommunityNoticeInitResponseEvent(boolean isTimeOut, String responseArgs) {
        super.parse(responseArgs);

        this.isTimeOut = isTimeOut;
        this.responseArgs = responseArgs;
    }

    /**
     * Sets no response text, so responseArgs is null for events made here.
     */
    public CommunityNoticeInitResponseEvent(final String sid, boolean isTimeOut) {
        this.setSid(sid);
        this.isTimeOut = isTimeOut;
    }

}
