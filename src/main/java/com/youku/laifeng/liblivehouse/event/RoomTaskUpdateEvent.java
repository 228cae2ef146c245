/*
 * Stateless event; instances differ only by type, not content.
 */
package com.youku.laifeng.liblivehouse.event;

public class RoomTaskUpdateEvent {

    public RoomTaskUpdateEvent() {
    }

}
