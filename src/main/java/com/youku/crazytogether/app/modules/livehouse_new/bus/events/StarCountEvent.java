package com.youku.crazytogether.app.modules.livehouse_new.bus.events;

/**
 * The stars that the user has to send now.
 */
public class StarCountEvent {

    public int count;

    public StarCountEvent(int count) {
        this.count = count;
    }
}
