/*
 * Down-only event that still carries a timeout flag; its single constructor parses the response
 * via the base class, then stores flag and raw text.
 */
package com.youku.laifeng.liblivehouse.event;

import com.youku.laifeng.baselib.event.im.BaseEvent.IMDOWN_BaseEvent;

public class DailyTaskInitEvent extends IMDOWN_BaseEvent {

    public boolean isTimeOut;

    public String responseArgs;

    public DailyTaskInitEvent(boolean isTimeOut, String responseArgs) {
        super.parse(responseArgs);
        this.isTimeOut = isTimeOut;
        this.responseArgs = responseArgs;
    }
}
