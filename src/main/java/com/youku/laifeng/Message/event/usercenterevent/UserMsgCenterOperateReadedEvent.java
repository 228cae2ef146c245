/*
 * Carries one int type, which the constructor sets.
 */
package com.youku.laifeng.Message.event.usercenterevent;

public class UserMsgCenterOperateReadedEvent {

    public int type;

    public UserMsgCenterOperateReadedEvent(int type){
        this.type = type;
    }
}
