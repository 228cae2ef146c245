/*
 * Holds one chat-list entry: the partner's id, icon and user name, the unread count, the last
 * message text with its time as a string, and a failed-message flag. Every accessor first asks
 * AndroidInstantRuntime.support whether the shared static $ipChange handles its string key. If it
 * does, the accessor hands itself and its arguments to ipc$dispatch and returns that result.
 * Otherwise it just reads or writes its field.
 */
package com.youku.laifeng.messagesupport.chat.model;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;

import java.io.Serializable;

/**
 * Serializable with no declared serialVersionUID, so the JVM derives one from the class shape;
 * adding, removing or retyping a field changes it and stops instances serialized earlier from
 * being read back.
 */
public class ChatAttention implements Serializable {
    /**
     * Static and transient, so it is never part of an instance's serialized state; whenever
     * support returns false, each accessor falls through to its plain field access.
     */
    private static transient IpChange $ipChange;
    private String targetId;
    private String icon;
    /**
     * Kept as a plain int; the setter stores any value given, negatives included, with no bounds
     * check.
     */
    private int unreadMessage;// 未读消息
    private String userName;
    private String lastMessage;
    /**
     * Stored as a string rather than a numeric timestamp, so any formatting or parsing happens
     * wherever it is set or read.
     */
    private String messageTime;
    private boolean hasFailureMessage;

    public String getTargetId() {
        IpChange change = $ipChange;
        // The dispatched result is cast to String, so a dispatch returning another type throws
        // ClassCastException here instead of reaching the field.
        if (AndroidInstantRuntime.support(change, "24357")) {
            return (String) change.ipc$dispatch("24357", new Object[]{this});
        }
        return targetId;
    }

    public void setTargetId(String targetId) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "24360")) {
            change.ipc$dispatch("24360", new Object[]{this, targetId});
            // Returning right after dispatch means the field is changed only if the dispatched
            // code changes it.
            return;
        }
        this.targetId = targetId;
    }

    public String getIcon() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "24362")) {
            return (String) change.ipc$dispatch("24362", new Object[]{this});
        }
        return icon;
    }

    public void setIcon(String icon) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "24364")) {
            change.ipc$dispatch("24364", new Object[]{this, icon});
            return;
        }
        this.icon = icon;
    }

    public int getUnreadMessage() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "24367")) {
            // The dispatched Integer is unboxed, so a null result throws NullPointerException
            // instead of yielding 0.
            return (Integer) change.ipc$dispatch("24367", new Object[]{this});
        }
        return unreadMessage;
    }

    public void setUnreadMessage(int unreadMessage) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "24369")) {
            change.ipc$dispatch("24369", new Object[]{this, unreadMessage});
            return;
        }
        this.unreadMessage = unreadMessage;
    }

    public String getUserName() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "24383")) {
            return (String) change.ipc$dispatch("24383", new Object[]{this});
        }
        return userName;
    }

    public void setUserName(String userName) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "24389")) {
            change.ipc$dispatch("24389", new Object[]{this, userName});
            return;
        }
        this.userName = userName;
    }

    public String getLastMessage() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "24394")) {
            return (String) change.ipc$dispatch("24394", new Object[]{this});
        }
        return lastMessage;
    }

    public void setLastMessage(String lastMessage) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "24397")) {
            change.ipc$dispatch("24397", new Object[]{this, lastMessage});
            return;
        }
        this.lastMessage = lastMessage;
    }

    public String getMessageTime() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "24402")) {
            return (String) change.ipc$dispatch("24402", new Object[]{this});
        }
        return messageTime;
    }

    public void setMessageTime(String messageTime) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "24405")) {
            change.ipc$dispatch("24405", new Object[]{this, messageTime});
            return;
        }
        this.messageTime = messageTime;
    }

    public boolean isHasFailureMessage() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "24411")) {
            // Same unboxing rule as the unread count: a null Boolean from the dispatch throws
            // NullPointerException instead of reading as false.
            return (Boolean) change.ipc$dispatch("24411", new Object[]{this});
        }
        return hasFailureMessage;
    }

    public void setHasFailureMessage(boolean hasFailureMessage) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "24415")) {
            change.ipc$dispatch("24415", new Object[]{this, hasFailureMessage});
            return;
        }
        this.hasFailureMessage = hasFailureMessage;
    }
}
