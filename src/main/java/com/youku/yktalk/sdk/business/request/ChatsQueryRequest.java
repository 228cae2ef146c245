/*
 * Carries a list of chat ids for a query. Both accessors forward through ipc$dispatch when the
 * static $ipChange hook supports their key, and otherwise read or write the field.
 */
package com.youku.yktalk.sdk.business.request;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;

import java.util.List;

public class ChatsQueryRequest extends BaseRequest {

    private static transient IpChange $ipChange;

    /**
     * Starts null. The setter keeps the caller's list reference, not a copy, so later changes to
     * that list show through getChatIdList.
     */
    private List<String> chatIdList;

    public List<String> getChatIdList() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "59071")) {
            return (List<String>) change.ipc$dispatch("59071", new Object[]{this});
        }

        return chatIdList;
    }

    public void setChatIdList(List<String> chatIdList) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "59074")) {
            change.ipc$dispatch("59074", new Object[]{this, chatIdList});
        } else {

            this.chatIdList = chatIdList;
        }
    }
}
