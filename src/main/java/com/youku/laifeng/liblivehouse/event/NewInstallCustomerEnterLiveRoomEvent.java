package com.youku.laifeng.liblivehouse.event;

/** A new user's guide asks to enter the room after this one. In no file of the tree; written from its call. */
public class NewInstallCustomerEnterLiveRoomEvent {

    private final String roomId;

    public NewInstallCustomerEnterLiveRoomEvent(String roomId) {
        this.roomId = roomId;
    }

    public String getRoomId() {
        return roomId;
    }
}
