package com.youku.crazytogether.app.events;

/**
 * A line of the red packets' debug log.
 */
public class RedPacketDebugEvent {
    public final String message;

    public RedPacketDebugEvent(String message) {
        this.message = message;
    }
}
