/*
 * Response bean for one page of a chat list query. It pairs a hasMore paging flag with chat
 * entities read from the JSON key dataViews.
 */
package com.youku.yktalk.sdk.business.response;

import com.alibaba.fastjson.annotation.JSONField;
import com.youku.yktalk.sdk.base.api.mtop.model.ChatEntity;

import java.util.List;

/**
 * 会话list查询response
 *
 */
public class ChatsQueryResponse extends BaseResponse {

    private static final long serialVersionUID = 1L;

    /**
     * False when the key is absent from the JSON, since a missing key leaves the primitive at its
     * default.
     */
    private boolean hasMore;

    @JSONField(name = "dataViews")
    private List<ChatEntity> chatEntityList;

    public boolean isHasMore() {
        return hasMore;
    }

    public void setHasMore(boolean hasMore) {
        this.hasMore = hasMore;
    }

    public List<ChatEntity> getChatEntityList() {
        return chatEntityList;
    }

    public void setChatEntityList(List<ChatEntity> chatEntityList) {
        this.chatEntityList = chatEntityList;
    }
}
