/*
 * Carries a user-message list, its read cursor and a notification list.
 */
package com.youku.laifeng.messagesupport.model;

import java.io.Serializable;
import java.util.List;

public class UserMsgJsonBean implements Serializable {
    public List<UserMsgContentBean> list;
    public long readedCursor;
    //消息提醒列表
    public List<NotifyDataBean> dataBeanlist;
}
