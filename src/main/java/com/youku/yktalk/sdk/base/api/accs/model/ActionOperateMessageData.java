/*
 * Describes one operation on a set of messages in a chat: a chat id, the list of affected message
 * ids and an int operate type. It implements AccsTypeData and holds no logic beyond accessors that
 * first check the static $ipChange hook.
 */
package com.youku.yktalk.sdk.base.api.accs.model;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;

import java.util.List;

public class ActionOperateMessageData implements AccsTypeData {

    private static transient IpChange $ipChange;
    private String chatId;
    /**
     * The list is stored and returned as the same reference, so callers share it; null and empty
     * lists are accepted and duplicates are kept.
     */
    private List<String> msgIds;
    private int operateType;

    public String getChatId() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "58843")) {
            return (String) ipChange.ipc$dispatch("58843", new Object[]{this});
        }
        return chatId;
    }

    public void setChatId(String chatId) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "58844")) {
            ipChange.ipc$dispatch("58844", new Object[]{this, chatId});
            return;
        }
        this.chatId = chatId;
    }

    public List<String> getMsgIds() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "58845")) {
            // The hook result is cast unchecked to List<String>; element types are not verified
            // here, so a wrong element type surfaces only when an element is read.
            return (List<String>) ipChange.ipc$dispatch("58845", new Object[]{this});
        }
        return msgIds;
    }

    public void setMsgIds(List<String> msgIds) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "58846")) {
            ipChange.ipc$dispatch("58846", new Object[]{this, msgIds});
            return;
        }
        this.msgIds = msgIds;
    }

    public int getOperateType() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "58848")) {
            return (int) ipChange.ipc$dispatch("58848", new Object[]{this});
        }
        return operateType;
    }

    public void setOperateType(int operateType) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "58849")) {
            ipChange.ipc$dispatch("58849", new Object[]{this, operateType});
            return;
        }
        this.operateType = operateType;
    }
}
