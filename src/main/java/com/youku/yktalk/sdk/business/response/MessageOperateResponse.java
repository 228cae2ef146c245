/*
 * Response bean for an operation on messages. It carries the chat id, the affected message ids and
 * the operation type alongside a boolean result.
 */
package com.youku.yktalk.sdk.business.response;

import java.util.List;

/**
 * 消息操作
 *
 */
public class MessageOperateResponse extends BaseResponse {

    private static final long serialVersionUID = 1L;

    private boolean resp;

    /**
     * The setter stores the given list reference, so the caller and this object share the same
     * list instance.
     */
    private List<String> msgIds;

    private String chatId;

    /**
     * An int code stored without validation; it stays 0 until set.
     */
    private int operateType;

    public boolean isResp() {
        return resp;
    }

    public void setResp(boolean resp) {
        this.resp = resp;
    }

    public List<String> getMsgIds() {
        return msgIds;
    }

    public void setMsgIds(List<String> msgIds) {
        this.msgIds = msgIds;
    }

    public String getChatId() {
        return chatId;
    }

    public void setChatId(String chatId) {
        this.chatId = chatId;
    }

    public int getOperateType() {
        return operateType;
    }

    public void setOperateType(int operateType) {
        this.operateType = operateType;
    }
}
