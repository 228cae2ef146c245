/*
 * A total report made of whether anything exists, whether it is light, and a long count.
 */
package com.youku.laifeng.Message.event.usercenterevent;

public class UserMsgCenterTotalEvent {

    public long count;

    public boolean isExist;

    public boolean isLight;


    /**
     * This form sets only isExist, leaving isLight false and count 0.
     */
    public UserMsgCenterTotalEvent(boolean exist){
        isExist = exist;
    }

    /**
     * The full form sets all three fields in one call.
     */
    public UserMsgCenterTotalEvent(boolean exist,boolean light,long count){
        isExist = exist;
        isLight = light;
        this.count = count;
    }

    @Override
    public String toString() {
        return "UserMsgCenterTotalEvent{" +
                "count=" + count +
                ", isExist=" + isExist +
                ", isLight=" + isLight +
                '}';
    }
}
