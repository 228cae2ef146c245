/*
 * Extends the IM library's Message with UI-side state: a result code and text, an auth-friend flag
 * and a type. obtain builds a UIMessage from a plain Message by copying fourteen properties
 * through setters, and getMessage copies the same fourteen into a new plain Message. The four UI
 * fields are carried in neither direction. Every method first offers the call to the static
 * $ipChange hook and returns the dispatched result when AndroidInstantRuntime.support accepts its
 * key.
 */
package com.youku.laifeng.messagesupport.chat.model;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;

import io.rong.imlib.model.Message;

public class UIMessage extends Message {
    private static transient IpChange $ipChange;
    /**
     * Stays -1 until setResultCode is called; obtain never sets it, so each freshly obtained
     * message reports -1.
     */
    private int mResultCode = -1;
    private String mResultText = "";
    /**
     * Starts false and is never set by obtain, so callers must set it after building the message.
     */
    private boolean imAuthFriend = false;

    public int getResultCode() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "24419")) {
            return (Integer) change.ipc$dispatch("24419", new Object[]{this});
        }
        return mResultCode;
    }

    public void setResultCode(int mResultCode) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "24422")) {
            change.ipc$dispatch("24422", new Object[]{this, mResultCode});
            return;
        }
        this.mResultCode = mResultCode;
    }

    public String getResultText() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "24429")) {
            return (String) change.ipc$dispatch("24429", new Object[]{this});
        }
        return mResultText;
    }

    public void setResultText(String mResultText) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "24431")) {
            change.ipc$dispatch("24431", new Object[]{this, mResultText});
            return;
        }
        this.mResultText = mResultText;
    }

    public boolean isImAuthFriend() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "24435")) {
            return (Boolean) change.ipc$dispatch("24435", new Object[]{this});
        }
        return imAuthFriend;
    }

    public void setImAuthFriend(boolean imAuthFriend) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "24440")) {
            change.ipc$dispatch("24440", new Object[]{this, imAuthFriend});
            return;
        }
        this.imAuthFriend = imAuthFriend;
    }

    /**
     * Declared below the methods but still -1 on construction, because field initializers run
     * before the constructor body wherever they appear in the class.
     */
    private int mType = -1;

    public int getType() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "24446")) {
            return (Integer) change.ipc$dispatch("24446", new Object[]{this});
        }
        return mType;
    }

    public void setType(int mType) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "24476")) {
            change.ipc$dispatch("24476", new Object[]{this, mType});
            return;
        }
        this.mType = mType;
    }


    /**
     * Returns a new plain Message on each call, not this, for callers that need the base type
     * without the UI-side fields.
     */
    public Message getMessage() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "24478")) {
            return (Message) change.ipc$dispatch("24478", new Object[]{this});
        }
        // Any Message property not set below keeps the new instance's default, so adding a
        // property to the copy means editing both this method and obtain.
        Message m = new Message();
        m.setConversationType(this.getConversationType());
        m.setTargetId(this.getTargetId());
        m.setMessageId(this.getMessageId());
        m.setObjectName(this.getObjectName());
        m.setContent(this.getContent());
        m.setSentStatus(this.getSentStatus());
        m.setSenderUserId(this.getSenderUserId());
        m.setReceivedStatus(this.getReceivedStatus());
        m.setMessageDirection(this.getMessageDirection());
        m.setReceivedTime(this.getReceivedTime());
        m.setSentTime(this.getSentTime());
        m.setExtra(this.getExtra());
        m.setUId(this.getUId());
        m.setReadReceiptInfo(this.getReadReceiptInfo());
        return m;
    }
    /**
     * Static, so the dispatch array holds only m; a null m throws NullPointerException at the
     * first getter call on the non-dispatched path.
     */
    public static UIMessage obtain(Message m) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "24480")) {
            return (UIMessage) change.ipc$dispatch("24480", new Object[]{m});
        }
        // The new instance keeps result code -1, the default text, imAuthFriend false and type -1;
        // callers that need those values set them after obtain returns.
        UIMessage message = new UIMessage();
        message.setConversationType(m.getConversationType());
        message.setTargetId(m.getTargetId());
        message.setMessageId(m.getMessageId());
        message.setObjectName(m.getObjectName());
        message.setContent(m.getContent());
        message.setSentStatus(m.getSentStatus());
        message.setSenderUserId(m.getSenderUserId());
        message.setReceivedStatus(m.getReceivedStatus());
        message.setMessageDirection(m.getMessageDirection());
        message.setReceivedTime(m.getReceivedTime());
        message.setSentTime(m.getSentTime());
        message.setExtra(m.getExtra());
        message.setUId(m.getUId());
        message.setReadReceiptInfo(m.getReadReceiptInfo());
        return message;
    }


}
