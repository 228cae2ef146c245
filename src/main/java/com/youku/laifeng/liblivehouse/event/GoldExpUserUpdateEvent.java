/*
 * Down-only event that runs the base parse on the incoming text and keeps the original string in
 * responseArgs.
 */
package com.youku.laifeng.liblivehouse.event;

import com.youku.laifeng.baselib.event.im.BaseEvent.IMDOWN_BaseEvent;

public class GoldExpUserUpdateEvent extends IMDOWN_BaseEvent {

    public String responseArgs;

    public GoldExpUserUpdateEvent(String responseArgs) {
        super.parse(responseArgs);

        this.responseArgs = responseArgs;
    }
}
