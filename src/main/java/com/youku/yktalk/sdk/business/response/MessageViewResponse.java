/*
 * Response bean for one page of a message list. It pairs a hasMore flag with message entities that
 * fastjson reads from the JSON key dataViews.
 */
package com.youku.yktalk.sdk.business.response;

import com.alibaba.fastjson.annotation.JSONField;
import com.youku.yktalk.sdk.base.api.mtop.model.MessageEntity;

import java.util.List;

/**
 * 消息list查询
 *
 */
public class MessageViewResponse extends BaseResponse {

    private static final long serialVersionUID = 1L;

    private boolean hasMore;

    /**
     * Uses the same dataViews wire key as the chat list responses; only the element type differs.
     */
    @JSONField(name = "dataViews")
    private List<MessageEntity> messageEntityList;

    public boolean isHasMore() {
        return hasMore;
    }

    public void setHasMore(boolean hasMore) {
        this.hasMore = hasMore;
    }

    public List<MessageEntity> getMessageEntityList() {
        return messageEntityList;
    }

    public void setMessageEntityList(List<MessageEntity> messageEntityList) {
        this.messageEntityList = messageEntityList;
    }
}
