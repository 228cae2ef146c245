/*
 * Up-down result event: the text constructor parses and stores the raw response with its flag; the
 * sid constructor records sid and flag only.
 */
package com.youku.laifeng.liblivehouse.event;

import com.youku.laifeng.baselib.event.im.BaseEvent.IMUPDOWN_BaseEvent;

public class SendRedPacketResultEvent extends IMUPDOWN_BaseEvent {

    public boolean isTimeOut;

    public String responseArgs;

    public SendRedPacketResultEvent(boolean isTimeOut, String responseArgs) {
        super.parse(responseArgs);

        this.isTimeOut = isTimeOut;

        this.responseArgs = responseArgs;
    }

    /**
     * responseArgs is left null because no response text exists yet.
     */
    public SendRedPacketResultEvent(final String sid, boolean isTimeOut) {
        this.setSid(sid);
        this.isTimeOut = isTimeOut;
    }

}
