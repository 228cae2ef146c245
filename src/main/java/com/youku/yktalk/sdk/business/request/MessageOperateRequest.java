/*
 * Describes one operation on messages: the message ids it targets, a chat id, a chat type code and
 * an operation code, all held as plain mutable fields. Unlike the other request classes in this
 * package, it does not extend BaseRequest and so inherits none of that class's members. Every
 * accessor forwards through ipc$dispatch when the static $ipChange hook supports its key, and
 * otherwise reads or writes its field.
 */
package com.youku.yktalk.sdk.business.request;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;

import java.util.List;

public class MessageOperateRequest {

    private static transient IpChange $ipChange;

    /**
     * Starts null. The setter keeps the caller's list reference rather than a copy.
     */
    private List<String> messageIdList;

    // 用户id
    private String chatId;

    // 会话类型 0:单聊; 1:群聊
    private int chatType;

    // 消息操作类型 0:删除; 1:接收已读回执;
    // 2:批量删除/清空消息（需要传入chat_type, chat_id参数）;
    private int operateType;

    public List<String> getMessageIdList() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "59134")) {
            return (List<String>) change.ipc$dispatch("59134", new Object[]{this});
        }

        return messageIdList;
    }

    /**
     * An empty or null list is stored as given, and nothing here rejects it.
     */
    public void setMessageIdList(List<String> messageIdList) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "59135")) {
            change.ipc$dispatch("59135", new Object[]{this, messageIdList});
        } else {

            this.messageIdList = messageIdList;
        }
    }

    public String getChatId() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "59136")) {
            return (String) change.ipc$dispatch("59136", new Object[]{this});
        }

        return chatId;
    }

    public void setChatId(String chatId) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "59138")) {
            change.ipc$dispatch("59138", new Object[]{this, chatId});
        } else {

            this.chatId = chatId;
        }
    }

    /**
     * Unboxes the hook's result, so that result must be a non-null Integer.
     */
    public int getChatType() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "59140")) {
            return (Integer) change.ipc$dispatch("59140", new Object[]{this});
        }

        return chatType;
    }

    /**
     * Accepts any int. Since the default is 0, a request that never sets it reads as the
     * single-chat code.
     */
    public void setChatType(int chatType) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "59141")) {
            change.ipc$dispatch("59141", new Object[]{this, chatType});
        } else {

            this.chatType = chatType;
        }
    }

    /**
     * Returns the stored code unchecked. Codes outside 0, 1 and 2 come back as set.
     */
    public int getOperateType() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "59143")) {
            return (Integer) change.ipc$dispatch("59143", new Object[]{this});
        }

        return operateType;
    }

    /**
     * Stores the code as given. This class does not check that chatType and chatId are filled in
     * when the code is 2, so the caller has to set them first.
     */
    public void setOperateType(int operateType) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "59146")) {
            change.ipc$dispatch("59146", new Object[]{this, operateType});
        } else {

            this.operateType = operateType;
        }
    }
}
