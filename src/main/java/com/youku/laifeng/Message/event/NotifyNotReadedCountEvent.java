/*
 * Pairs an unread count, held as a long, with the notify type it belongs to.
 */
package com.youku.laifeng.Message.event;

public class NotifyNotReadedCountEvent {

    public long mCount;

    public int mNotifyType;

    public NotifyNotReadedCountEvent(long count,int notify_type){
        mCount = count;
        mNotifyType = notify_type;
    }
}
