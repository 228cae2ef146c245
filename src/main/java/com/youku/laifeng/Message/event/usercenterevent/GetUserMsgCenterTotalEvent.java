/*
 * An empty marker type whose instances hold no data fields.
 */
package com.youku.laifeng.Message.event.usercenterevent;

public class GetUserMsgCenterTotalEvent {

    public GetUserMsgCenterTotalEvent(){

    }
}
