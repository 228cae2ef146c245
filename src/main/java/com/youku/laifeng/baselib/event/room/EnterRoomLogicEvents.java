package com.youku.laifeng.baselib.event.room;

/**
 * Events of entering a room.
 */
public class EnterRoomLogicEvents {

    /** A room is being entered by a single-room entry (its key): other room screens close. */
    public static class SingleEnterRoomEvent {
        public String key;

        public SingleEnterRoomEvent(String key) {
            this.key = key;
        }
    }
}
