/*
 * Event object carrying the number of the mic being taken, fixed by its constructor.
 */
package com.youku.live.laifengcontainer.wkit.bean.event;

public class OnMicEvent {

    public int micNo = 0;

    public OnMicEvent(int mic) {
        this.micNo = mic;
    }
}
