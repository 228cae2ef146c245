/*
 * Serializable red-point state: whether there are unread messages and how many, both kept as
 * Strings. Values set by the constructor or the setters are stored and returned unchanged, null
 * included, and no parsing happens here. Each accessor first offers the call to $ipChange and
 * touches the field only when no handler supports its key.
 */
package com.youku.laifeng.messagesupport.imsdk.model;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;

import java.io.Serializable;

public class LFChatRedPoint implements Serializable {
    private static transient IpChange $ipChange;
    /**
     * Stays a String here. Any conversion to a boolean and a long, such as the values
     * IRedPointListener.onSuccess takes, has to be done by the caller.
     */
    private String hasUnreadMsg;
    private String unreadMsgNum;

    public LFChatRedPoint(String hasUnreadMsg, String unreadMsgNum) {
        this.hasUnreadMsg = hasUnreadMsg;
        this.unreadMsgNum = unreadMsgNum;
    }

    public String getHasUnreadMsg() {
        IpChange ipChange = $ipChange;
        return (AndroidInstantRuntime.support(ipChange, "25115")) ? (String) ipChange.ipc$dispatch("25115", new Object[]{this}) : hasUnreadMsg;
    }

    public void setHasUnreadMsg(String hasUnreadMsg) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "25117")) {
            ipChange.ipc$dispatch("25117", new Object[]{this, hasUnreadMsg});
            return;
        }
        this.hasUnreadMsg = hasUnreadMsg;
    }

    public String getUnreadMsgNum() {
        IpChange ipChange = $ipChange;
        return (AndroidInstantRuntime.support(ipChange, "25119")) ? (String) ipChange.ipc$dispatch("25119", new Object[]{this}) : unreadMsgNum;
    }

    public void setUnreadMsgNum(String unreadMsgNum) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "25121")) {
            ipChange.ipc$dispatch("25121", new Object[]{this, unreadMsgNum});
            return;
        }
        this.unreadMsgNum = unreadMsgNum;
    }
}
