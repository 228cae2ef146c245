/*
 * Down-only event that parses its argument via the base class before storing the raw text.
 */
package com.youku.laifeng.liblivehouse.event;

import com.youku.laifeng.baselib.event.im.BaseEvent.IMDOWN_BaseEvent;

public class PondRemainChangeEvent extends IMDOWN_BaseEvent {

    public String args;

    public PondRemainChangeEvent(String args) {
        super.parse(args);
        this.args = args;
    }
}
