/*
 * Event object carrying a single mute flag, fixed by its constructor.
 */
package com.youku.live.laifengcontainer.wkit.bean.event;

public class MuteEvent {

    public boolean mute = false;

    public MuteEvent(boolean mu) {
        this.mute = mu;
    }
}
