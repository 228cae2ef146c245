package com.youku.garbeto.liblivehouse.event;

public class RoomTaskUpdateEvent {

    /**
     * No payload; receivers can only recognise it by type.
     */
    public RoomTaskUpdateEvent() {
    }

}
