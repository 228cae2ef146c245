/*
 * Reports new user-center messages of one type as a heavy count plus a separate light value.
 */
package com.youku.laifeng.Message.event.usercenterevent;

public class UserMsgCenterComeNewEvent {

    public int type;

    public int light;

    public int heavy_count;

    /**
     * The argument order is type, heavy count, light, which differs from the order of the fields
     * above.
     */
    public UserMsgCenterComeNewEvent(int type,int heavy_count,int light){
        this.heavy_count = heavy_count;
        this.type = type;
        this.light = light;
    }

    @Override
    public String toString() {
        return "UserMsgCenterComeNewEvent{" +
                "heavy_count=" + heavy_count +
                ", type=" + type +
                ", light=" + light +
                '}';
    }
}
