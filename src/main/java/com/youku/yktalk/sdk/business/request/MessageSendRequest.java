/*
 * Carries one outgoing message: its id, the target chat id, a content type code, a template id, a
 * read status and the content as a JSON string. The msgContent string only makes sense alongside
 * msgContentType, because that code selects the structure it is parsed into. Each of the twelve
 * accessors checks the static $ipChange hook for its own key and forwards through ipc$dispatch
 * when the key is supported. Otherwise it reads or writes its field.
 */
package com.youku.yktalk.sdk.business.request;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;

public class MessageSendRequest extends BaseRequest {

    private static transient IpChange $ipChange;

    // 消息唯一标识
    private String messageId;

    // 会话id
    private String chatId;

    // 消息内容格式 0:text; 1:multi text模版; 2:图文; 3:图片;
    // 4:语音; 5:视频; 6:分享; 8:自定义样式; 9:live多窗口
    private int msgContentType;

    // 消息模版ID
    private int msgTemplateId;

    // 消息状态(是否已读), 若为发送状态，默认传0
    // 0:未读; 1:已读
    private int status;

    // msgContent为一个json字符串，业务方根据msgContentType的类型解析相应的结构
    private String msgContent;


    /**
     * Returns null until setMessageId is called; no id is generated here.
     */
    public String getMessageId() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "59056")) {
            return (String) change.ipc$dispatch("59056", new Object[]{this});
        }

        return messageId;
    }

    /**
     * Stores the id as given, with no check for null, empty or duplicate ids.
     */
    public void setMessageId(String messageId) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "59057")) {
            change.ipc$dispatch("59057", new Object[]{this, messageId});
        } else {

            this.messageId = messageId;
        }
    }

    public String getChatId() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "59058")) {
            return (String) change.ipc$dispatch("59058", new Object[]{this});
        }

        return chatId;
    }

    public void setChatId(String chatId) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "59059")) {
            change.ipc$dispatch("59059", new Object[]{this, chatId});
        } else {

            this.chatId = chatId;
        }
    }

    /**
     * Returns the stored code unchecked, so a value missing from the field's list, such as 7 or
     * 10, is kept and returned as is.
     */
    public int getMsgContentType() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "59060")) {
            return (Integer) change.ipc$dispatch("59060", new Object[]{this});
        }

        return msgContentType;
    }

    /**
     * Set this together with setMsgContent, because this code decides how the JSON content is
     * read.
     */
    public void setMsgContentType(int msgContentType) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "59061")) {
            change.ipc$dispatch("59061", new Object[]{this, msgContentType});
        } else {

            this.msgContentType = msgContentType;
        }
    }

    /**
     * Defaults to 0 when never set. The hook result is unboxed to int, so it must not be null.
     */
    public int getMsgTemplateId() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "59062")) {
            return (Integer) change.ipc$dispatch("59062", new Object[]{this});
        }

        return msgTemplateId;
    }

    public void setMsgTemplateId(int msgTemplateId) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "59063")) {
            change.ipc$dispatch("59063", new Object[]{this, msgTemplateId});
        } else {

            this.msgTemplateId = msgTemplateId;
        }
    }

    public int getStatus() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "59064")) {
            return (Integer) change.ipc$dispatch("59064", new Object[]{this});
        }

        return status;
    }

    /**
     * For a message being sent the field note asks for 0, which is also the default, so leaving
     * status unset already meets that rule.
     */
    public void setStatus(int status) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "59065")) {
            change.ipc$dispatch("59065", new Object[]{this, status});
        } else {

            this.status = status;
        }
    }

    /**
     * This class never parses or validates the JSON. It returns the string exactly as stored.
     */
    public String getMsgContent() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "59066")) {
            return (String) change.ipc$dispatch("59066", new Object[]{this});
        }

        return msgContent;
    }

    /**
     * Accepts any string, including null, empty or malformed JSON.
     */
    public void setMsgContent(String msgContent) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "59067")) {
            change.ipc$dispatch("59067", new Object[]{this, msgContent});
        } else {

            this.msgContent = msgContent;
        }
    }
}
