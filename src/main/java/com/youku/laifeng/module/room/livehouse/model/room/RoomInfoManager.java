package com.youku.laifeng.module.room.livehouse.model.room;

/**
 * The room the user is in: its id, empty while the user is in none.
 */
public class RoomInfoManager {

    private static final RoomInfoManager sInstance = new RoomInfoManager();

    private String mRoomId = "";

    public static RoomInfoManager getInstance() {
        return sInstance;
    }

    public String getRoomId() {
        return mRoomId;
    }
}
