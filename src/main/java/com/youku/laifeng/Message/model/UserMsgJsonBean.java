/*
 * One serializable batch of user messages: a cursor value, message entries and notify entries.
 */
package com.youku.laifeng.Message.model;

import java.io.Serializable;
import java.util.List;

public class UserMsgJsonBean implements Serializable {

    public long readedCursor;
    public List<UserMsgContentBean> list;
    public List<NotifyDataBean> dataBeanlist;

}
