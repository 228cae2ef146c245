package com.youku.crazytogether.app.events;

/**
 * Posted for a switch-room link; index is the id at the end of the link's path.
 */
public class SwitchRoomEvent {
    public int index;
}
