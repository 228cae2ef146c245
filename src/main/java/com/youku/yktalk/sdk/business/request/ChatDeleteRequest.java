/*
 * Wraps a list of chat id strings. The setter keeps the given reference, and a null or empty list
 * is stored unchanged.
 */
package com.youku.yktalk.sdk.business.request;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;

import java.util.List;

/**
 * Has no id validation or deduplication.
 */
public class ChatDeleteRequest extends BaseRequest {
    private transient static IpChange $ipChange;
    private List<String> chatIdList;

    public List<String> getChatIdList() {
        if (AndroidInstantRuntime.support($ipChange, "59094")) {
            // The hook's result is cast to a raw List.
            return (List) $ipChange.ipc$dispatch("59094", new Object[]{this});
        }
        return chatIdList;
    }

    public void setChatIdList(List<String> chatIdList) {
        if (AndroidInstantRuntime.support($ipChange, "59095")) {
            $ipChange.ipc$dispatch("59095", new Object[]{this, chatIdList});
            return;
        }
        this.chatIdList = chatIdList;
    }
}
