package com.youku.laifeng.lib.gift.knapsack.event;

/**
 * A knapsack item (such as a horn) is to be used in the room.
 */
public class SendPackEvent {
    public long gid;
    public String roomId;
    public String userId;
    public String actorId;
    public long count;

    public SendPackEvent(long gid, String roomId, String userId, String actorId, long count) {
        this.gid = gid;
        this.roomId = roomId;
        this.userId = userId;
        this.actorId = actorId;
        this.count = count;
    }
}
