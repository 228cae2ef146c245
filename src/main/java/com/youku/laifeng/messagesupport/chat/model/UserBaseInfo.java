/*
 * Serializable result of a user info request: the requested ids, a source uid, and the returned
 * user entries.
 */
package com.youku.laifeng.messagesupport.chat.model;

import java.io.Serializable;
import java.util.List;

public class UserBaseInfo implements Serializable{
    public String uids;
    public String sourceUID;
    public List<ChatUserInfo> dataList;
}
