/*
 * Only the notify type is set on construction; mLatestId starts at 0 and mDeleteIds at null.
 */
package com.youku.laifeng.Message.event.usercenterevent;

public class UserMsgCenterComeDelEvent {

    public long mLatestId;

    public long[] mDeleteIds;

    public int mNotifyType;

    public UserMsgCenterComeDelEvent(int type){
        this.mNotifyType = type;
    }

}
