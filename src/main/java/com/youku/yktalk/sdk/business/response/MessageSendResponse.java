/*
 * Response bean for sending a message. It holds a boolean result plus the message entity.
 */
package com.youku.yktalk.sdk.business.response;

import com.youku.yktalk.sdk.base.api.mtop.model.MessageEntity;

/**
 * 消息发送response
 *
 */
public class MessageSendResponse extends BaseResponse {

    private static final long serialVersionUID = 1L;

    private boolean resp;

    /**
     * Stays null unless set, so check it before use even when resp is true.
     */
    private MessageEntity messageEntity;

    public boolean isResp() {
        return resp;
    }

    public void setResp(boolean resp) {
        this.resp = resp;
    }

    public MessageEntity getMessageEntity() {
        return messageEntity;
    }

    public void setMessageEntity(MessageEntity messageEntity) {
        this.messageEntity = messageEntity;
    }
}
