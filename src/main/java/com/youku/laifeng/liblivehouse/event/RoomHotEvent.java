/*
 * Simple wrapper around one raw string argument.
 */
package com.youku.laifeng.liblivehouse.event;

public class RoomHotEvent {
    public String args;

    public RoomHotEvent(String args) {
        this.args = args;
    }
}
