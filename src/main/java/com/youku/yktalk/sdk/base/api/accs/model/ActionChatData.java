/*
 * Carries one chat-level action as mutable fields: a user id, a chat id, an int operate type and a
 * ChatEntity. Implementing AccsTypeData lets it be passed where that marker type is expected. The
 * accessors store and return values unchanged with no validation, and each first offers the call
 * to the shared static $ipChange hook, skipping its own body when the hook claims it.
 */
package com.youku.yktalk.sdk.base.api.accs.model;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.youku.yktalk.sdk.base.api.mtop.model.ChatEntity;

public class ActionChatData implements AccsTypeData {
    private static transient IpChange $ipChange;
    private String userId;
    private String chatId;
    /**
     * Defaults to 0 until set, and no set of allowed codes is enforced here.
     */
    private int operateType;
    /**
     * Stored and returned by reference, not copied, so whoever holds the returned entity shares it
     * with this object.
     */
    private ChatEntity chatEntity;


    public String getUserId() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "58850")) {
            return (String) ipChange.ipc$dispatch("58850", new Object[]{this});
        }
        return userId;
    }

    public void setUserId(String userId) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "58851")) {
            ipChange.ipc$dispatch("58851", new Object[]{this, userId});
            return;
        }
        this.userId = userId;
    }

    public String getChatId() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "58852")) {
            return (String) ipChange.ipc$dispatch("58852", new Object[]{this});
        }
        return chatId;
    }

    public void setChatId(String chatId) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "58854")) {
            ipChange.ipc$dispatch("58854", new Object[]{this, chatId});
            return;
        }
        this.chatId = chatId;
    }

    public int getOperateType() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "58855")) {
            // The hook's Object result is unboxed through Integer, so a null or non-Integer result
            // would throw.
            return (int) ipChange.ipc$dispatch("58855", new Object[]{this});
        }
        return operateType;
    }

    public void setOperateType(int operateType) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "58857")) {
            ipChange.ipc$dispatch("58857", new Object[]{this, operateType});
            return;
        }
        this.operateType = operateType;
    }

    public ChatEntity getChatEntity() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "58859")) {
            return (ChatEntity) ipChange.ipc$dispatch("58859", new Object[]{this});
        }
        return chatEntity;
    }

    public void setChatEntity(ChatEntity chatEntity) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "58861")) {
            ipChange.ipc$dispatch("58861", new Object[]{this, chatEntity});
            return;
        }
        this.chatEntity = chatEntity;
    }

}
