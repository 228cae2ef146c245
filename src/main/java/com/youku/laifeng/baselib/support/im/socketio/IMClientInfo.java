package com.youku.laifeng.baselib.support.im.socketio;

/**
 * What the room socket needs to connect: the gate that gives the socket host, the room, the
 * user's token and id, the room type, and the id of this connection attempt.
 */
public class IMClientInfo {

    public String gate;
    public String roomId;
    public String token;
    public String userId;
    public int roomType;
    public long threadId;
    public boolean isActor;
    /** The app id a virtual socket connection is made for. */
    public long appId;

    public IMClientInfo(String gate, String roomId, String token, String userId, int roomType, long threadId, boolean isActor) {
        this.gate = gate;
        this.roomId = roomId;
        this.token = token;
        this.userId = userId;
        this.roomType = roomType;
        this.threadId = threadId;
        this.isActor = isActor;
    }

    public IMClientInfo(String gate, String roomId, String token, String userId, int roomType, long threadId) {
        this(gate, roomId, token, userId, roomType, threadId, false);
    }

    /** A room known only by id (a replay): no gate or token. */
    public IMClientInfo(String roomId, int roomType, String userId) {
        this(null, roomId, null, userId, roomType, 0, false);
    }
}
