/*
 * A request to mark messages of one type as read up to a cursor; both values are fixed at
 * construction.
 */
package com.youku.laifeng.Message.event.usercenterevent;

public class UserMsgCenterSetasReadEvent {

    public int mType;

    public long mReadedCursor;

    /**
     * The arguments come type first, then the readed cursor.
     */
    public UserMsgCenterSetasReadEvent(int type,long readedCursor){
        mType = type;
        mReadedCursor = readedCursor;
    }

    @Override
    public String toString() {
        return "UserMsgCenterSetasReadEvent{" +
                "mType=" + mType +
                ", mReadedCursor=" + mReadedCursor +
                '}';
    }
}
