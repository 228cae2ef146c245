/*
 * A delete request for notify messages of one type, flagged as history or not, with an optional
 * array of ids.
 */
package com.youku.laifeng.Message.event.usercenterevent;

public class DeleteNotifyEvent {

    public boolean isDeleteHistory;
    /**
     * No constructor sets latestId, so it stays 0 unless assigned directly.
     */
    public long latestId;
    public long[] deleteIds;

    public int mType;


    public DeleteNotifyEvent(boolean isHistory,int type){
        this.isDeleteHistory = isHistory;
        this.mType = type;
    }

    public DeleteNotifyEvent(int type,boolean isHistory,long[] ids){
        this.mType = type;
        this.isDeleteHistory = isHistory;
        this.deleteIds = ids;
    }

}
