/*
 * Holds a list of message content beans; it stays null until assigned.
 */
package com.youku.laifeng.Message.event.usercenterevent;

import com.youku.laifeng.messagesupport.model.UserMsgContentBean;

import java.util.List;

public class RetUserCenterMsgContentEvent {

    public List<UserMsgContentBean> mData;
}
