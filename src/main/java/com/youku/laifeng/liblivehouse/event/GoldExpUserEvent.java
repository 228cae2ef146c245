/*
 * Up-down response event whose raw text is private and read through getResponseArgs; the sid
 * constructor records only the sid and timeout flag.
 */
package com.youku.laifeng.liblivehouse.event;

import com.youku.laifeng.baselib.event.im.BaseEvent.IMUPDOWN_BaseEvent;

public class GoldExpUserEvent extends IMUPDOWN_BaseEvent {

    public boolean isTimeOut;
    private String m_ResponseArgs;

    public GoldExpUserEvent(boolean isTimeOut, String responseArgs) {
        super.parse(responseArgs);

        this.isTimeOut = isTimeOut;
        m_ResponseArgs = responseArgs;
    }

    /**
     * Returns null for instances built with the sid constructor, since only the response
     * constructor assigns the field.
     */
    public String getResponseArgs() {
        return m_ResponseArgs;
    }

    public GoldExpUserEvent(final String sid, boolean isTimeOut) {
        this.setSid(sid);
        this.isTimeOut = isTimeOut;
    }

}
