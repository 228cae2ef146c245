/*
 * Response bean for a chat view page: a hasMore flag, the chat entities, and a nested batch
 * response of target account settings. Fastjson fills chatEntityList from the JSON key dataViews.
 * The nested response has no annotation, so it maps by its property name.
 */
package com.youku.yktalk.sdk.business.response;

import com.alibaba.fastjson.annotation.JSONField;
import com.youku.yktalk.sdk.base.api.mtop.model.ChatEntity;

import java.util.List;

public class ChatViewResponse extends BaseResponse {

    private static final long serialVersionUID = 1L;

    private boolean hasMore;

    /**
     * The Java name differs from the wire key, so only the JSONField annotation links them.
     * Renaming the field keeps the mapping, but editing the annotation breaks it.
     */
    @JSONField(name = "dataViews")
    private List<ChatEntity> chatEntityList;

    /**
     * Stays null unless a caller or the deserializer sets it. Nothing in this class derives it
     * from chatEntityList.
     */
    private TargetAccountSettingBatchGetResponse targetAccountSettingBatchGetResponse;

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

    public TargetAccountSettingBatchGetResponse getTargetAccountSettingBatchGetResponse() {
        return targetAccountSettingBatchGetResponse;
    }

    public void setTargetAccountSettingBatchGetResponse(TargetAccountSettingBatchGetResponse targetAccountSettingBatchGetResponse) {
        this.targetAccountSettingBatchGetResponse = targetAccountSettingBatchGetResponse;
    }
}
