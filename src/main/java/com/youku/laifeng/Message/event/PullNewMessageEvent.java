/*
 * A page request made of a page index, a page size, an end message id and a comeFrom marker that
 * takes one of the two constants below.
 */
package com.youku.laifeng.Message.event;

public class PullNewMessageEvent {

    public static final int COME_FROM_DYNAMIC = 0;
    public static final int COME_FROM_USER_CENTER_MESSAGE = 1;

    /**
     * The page size defaults to 20 with the no-argument constructor; the four-argument constructor
     * overwrites it with pageCount.
     */
    public int count = 20;
    public int pageIndex;
    public long endMessageId;

    public int comeFrom;


    public PullNewMessageEvent(){

    }

    public PullNewMessageEvent(int pageindex,int pageCount,long endMessageId,int comeFrom){
        this.pageIndex = pageindex;
        this.count = pageCount;
        this.endMessageId = endMessageId;
        this.comeFrom = comeFrom;
    }

    /**
     * comeFrom is left out of this text form.
     */
    @Override
    public String toString() {
        return "PullNewMessageEvent{" +
                "count=" + count +
                ", pageIndex=" + pageIndex +
                ", endMessageId=" + endMessageId +
                '}';
    }
}
