package com.youku.crazytogether.app.modules.livehouse_new.bus.events;

import com.youku.crazytogether.app.modules.livehouse_new.model.PeopleRoomInfo;

/**
 * The room's data, once the room has it.
 */
public class RoomDataEvent {

    public PeopleRoomInfo roomData;

    public RoomDataEvent(PeopleRoomInfo roomData) {
        this.roomData = roomData;
    }
}
