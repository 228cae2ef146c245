/*
 * Event object carrying the number of the mic being left, fixed by its constructor.
 */
package com.youku.live.laifengcontainer.wkit.bean.event;

public class LeaveMicEvent {

    public int micNo = 0;

    public LeaveMicEvent(int mic) {
        this.micNo = mic;
    }
}
