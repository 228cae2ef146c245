/*
 * Wraps one IChatMsg for a chat list. On construction it converts the record into
 * ChatMsgTemplateData, but only when the conversation type is 1 and the service type is
 * RONG_CLOUD_IM; otherwise the template stays null. Most getters pass through to the record and
 * fall back when it is null: -1 for numbers and states, null for ids and maps, and true for the
 * read-receipt and listened checks. getAppName and getSubBizType come from the template instead.
 */
package com.youku.laifeng.im.model;

import com.youku.laifeng.im.lib.message.rong.RongIMUtils;

import java.io.Serializable;
import java.util.Map;

public class ChatMsgWrapperItem implements Serializable {
    private static final long serialVersionUID = 1L;

    /**
     * Set by the list code to decide whether a timestamp is drawn above this item.
     */
    public boolean ifShowtime = false;//是否显示时间
    public boolean mustGoneTime = false;
    public String appVersion;
    private IChatMsg record;
    private ChatMsgTemplateData chatMsgTemplateData;

    public void setAppVersion(String appVersion) {
        this.appVersion = appVersion;
    }

    /**
     * The record is stored before conversion, so the getters work even when no template is built.
     */
    public ChatMsgWrapperItem(IChatMsg record) {
        this.record = record;
        convert2ChatMsgWrapper(record);
    }

    private void convert2ChatMsgWrapper(IChatMsg msg) {
        if (msg == null) {
            return;
        }
        // A record with any other conversation type keeps chatMsgTemplateData null, so
        // getTemplateData returns null for it.
        if (msg.getConversationType() != 1) {
            return;
        }
        String msgIMServiceType = msg.getIMServiceType();
        if ("RONG_CLOUD_IM".equals(msgIMServiceType)) {//融云消息
            this.chatMsgTemplateData = RongIMUtils.convert2ChatMsg(msg);
        }

    }

    @Override
    public String toString() {
        // The record is left out, and only the template's own toString is printed.
        return "ChatMsgItem [record=, chatMsg=" + chatMsgTemplateData + "]";
    }

    @Override
    public int hashCode() {
        // The hash depends only on the record, for example 31 * 1 + 0 = 31 when the record is
        // null.
        final int prime = 31;
        int result = 1;
        result = prime * result + ((record == null) ? 0 : record.hashCode());
        return result;
    }

    public String getAppName() {
        if (chatMsgTemplateData != null && chatMsgTemplateData.appName != null)
            return chatMsgTemplateData.appName;
        // Returns an empty string, not null, when there is no template or no appName.
        return "";
    }


    public long getCreateTime() {
        if (record != null) {
            return record.getCreateTime();
        }
        return -1;
    }

    public ChatMsgTemplateData getTemplateData() {
        return chatMsgTemplateData;
    }

    public int getSide() {
        if (record != null) {
            return record.getSide();
        }
        return -1;
    }

    public boolean isReadReceiptMessage() {
        // A null record counts as true here.
        if (record == null)
            return true;
        return record.isReadReceiptMessage();
    }

    public void setMessageRead() {
        if (record != null) {
            record.setMessageRead();
        }
    }

    public void setMessageListened() {
        if (record != null) {
            record.setMessageListened();
        }
    }

    public boolean isMessageListened() {
        if (record == null)
            return true;
        return record.isMessageListened();
    }

    public String getTargetId() {
        if (record != null)
            return record.getTargetId();
        return null;
    }

    public void setSendingState(int state) {
        if (record != null)
            record.setSendingState(state);
    }

    public int getSendingState() {
        if (record == null)
            return -1;
        return record.getSendingState();
    }

    public int getLoadingState() {
        if (record == null)
            return -1;
        return record.getLoadingState();
    }

    public String getBizType() {
        if (record != null)
            return record.getBizType();
        return null;
    }

    public String getSubBizType() {
        // Unlike getBizType, which asks the record, this reads the converted template and is null
        // when no conversion happened.
        if (chatMsgTemplateData != null) {
            return chatMsgTemplateData.bizSubType;
        }
        return null;
    }


    public Map<String, String> getMsgExtInfo() {
        if (record != null)
            return record.getMsgExtInfo();
        return null;
    }

    public String getMessageId() {
        if (record != null)
            return record.getMessageId();
        return null;
    }
}
