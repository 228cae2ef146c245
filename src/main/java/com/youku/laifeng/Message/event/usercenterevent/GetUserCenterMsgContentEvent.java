/*
 * A request for one page of user-center messages of a given type; the page size stays at 20 unless
 * count is reassigned.
 */
package com.youku.laifeng.Message.event.usercenterevent;

public class GetUserCenterMsgContentEvent {

    public int msgType;

    public int count = 20;
    public int pageIndex;
    public long endMessageId;

    public GetUserCenterMsgContentEvent(int msgType,int pageIndex,long endMessageId){

        this.msgType = msgType;
        this.pageIndex = pageIndex;
        this.endMessageId = endMessageId;

    }
}
