/*
 * Holds a list of message category beans; it stays null until assigned.
 */
package com.youku.laifeng.Message.event.usercenterevent;

import com.youku.laifeng.messagesupport.model.UserMessageCategoryBean;

import java.util.List;

public class RetUserMessageCategoryEvent {

    public List<UserMessageCategoryBean> list;
}
