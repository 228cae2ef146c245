/*
 * Pairs an int action type with a MessageEntity for one message-level ACCS action, behind the
 * AccsTypeData marker. Both accessors pass values through unchanged after the $ipChange hook
 * check, and the entity is held by reference, not copied.
 */
package com.youku.yktalk.sdk.base.api.accs.model;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.youku.yktalk.sdk.base.api.mtop.model.MessageEntity;

public class ActionMessageData implements AccsTypeData {
    private static transient IpChange $ipChange;
    /**
     * Defaults to 0 until set; no check that it is a known code.
     */
    private int actionMessageType;
    private MessageEntity messageEntity;

    public int getActionMessageType() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "58872")) {
            // The hook's Object result is unboxed through Integer, so a null or non-Integer result
            // would throw.
            return (int) ipChange.ipc$dispatch("58872", new Object[]{this});
        }
        return actionMessageType;
    }

    public void setActionMessageType(int actionMessageType) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "58873")) {
            ipChange.ipc$dispatch("58873", new Object[]{this, actionMessageType});
            return;
        }
        this.actionMessageType = actionMessageType;
    }

    public MessageEntity getMessageEntity() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "58876")) {
            return (MessageEntity) ipChange.ipc$dispatch("58876", new Object[]{this});
        }
        return messageEntity;
    }

    public void setMessageEntity(MessageEntity messageEntity) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "58879")) {
            ipChange.ipc$dispatch("58879", new Object[]{this, messageEntity});
            return;
        }
        this.messageEntity = messageEntity;
    }
}
