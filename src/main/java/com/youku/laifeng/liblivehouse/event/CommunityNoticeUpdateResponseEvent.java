/*
 * Up-down response event with two construction paths: the string one parses via the base and
 * stores the text, the sid one stores sid and flag only.
 */
package com.youku.laifeng.liblivehouse.event;

import com.youku.laifeng.baselib.event.im.BaseEvent.IMUPDOWN_BaseEvent;

public class CommunityNoticeUpdateResponseEvent extends IMUPDOWN_BaseEvent {

    public boolean isTimeOut;
    public String responseArgs;

    public CommunityNoticeUpdateResponseEvent(boolean isTimeOut, String responseArgs) {
        super.parse(responseArgs);

        this.isTimeOut = isTimeOut;
        this.responseArgs = responseArgs;
    }

    /**
     * Skips parsing; responseArgs is left null, so readers should expect null here.
     */
    public CommunityNoticeUpdateResponseEvent(final String sid, boolean isTimeOut) {
        this.setSid(sid);
        this.isTimeOut = isTimeOut;
    }

}
