/*
 * Describes a page fetch of messages in one chat. It holds which chat, how many messages to fetch,
 * which way to page, the sequence-id and timestamp values marking the last known message, and
 * whether to force a network request. The long fields and fetchCount default to 0, and the flag
 * defaults to false, until set. All fourteen accessors forward through ipc$dispatch when the
 * static $ipChange hook supports their key, and otherwise read or write their field.
 */
package com.youku.yktalk.sdk.business.request;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;

public class MessageViewRequest extends BaseRequest {

    private static transient IpChange $ipChange;

    /**
     * Null until set, and never checked for null or empty here.
     */
    private String chatId;

    /**
     * No bounds are enforced: 0 or a negative count is stored and returned as given.
     */
    private int fetchCount;

    // 取值 -1,0,1  其中 -1 表示往前翻页; 0 表示加载最后一页/刷新; 1 表示往后翻页;
    private int pageDirection;

    // 视线最后一条消息的会话id
    private long lastChatSeqId;

    /**
     * False unless set to true.
     */
    private boolean forceNetRequest;

    //最后一条消息的id
    private long latestSeqId;

    //最后一条消息的时间戳
    private long lastMsgTs;

    public String getChatId() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "59070")) {
            return (String) change.ipc$dispatch("59070", new Object[]{this});
        }

        return chatId;
    }

    public void setChatId(String chatId) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "59073")) {
            change.ipc$dispatch("59073", new Object[]{this, chatId});
        } else {

            this.chatId = chatId;
        }
    }

    public int getFetchCount() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "59076")) {
            return (Integer) change.ipc$dispatch("59076", new Object[]{this});
        }

        return fetchCount;
    }

    public void setFetchCount(int fetchCount) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "59077")) {
            change.ipc$dispatch("59077", new Object[]{this, fetchCount});
        } else {

            this.fetchCount = fetchCount;
        }
    }

    /**
     * The three documented values are not enforced here: if 5 is set, 5 is returned.
     */
    public int getPageDirection() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "59079")) {
            return (Integer) change.ipc$dispatch("59079", new Object[]{this});
        }

        return pageDirection;
    }

    public void setPageDirection(int pageDirection) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "59080")) {
            change.ipc$dispatch("59080", new Object[]{this, pageDirection});
        } else {

            this.pageDirection = pageDirection;
        }
    }

    /**
     * The hook's result is cast to Long and then unboxed. The hook must return a non-null Long,
     * because an Integer would fail the cast with a ClassCastException.
     */
    public long getLastChatSeqId() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "59081")) {
            return (Long) change.ipc$dispatch("59081", new Object[]{this});
        }

        return lastChatSeqId;
    }

    /**
     * On the hook path the value is boxed into a Long inside the argument array and the field is
     * left alone.
     */
    public void setLastChatSeqId(long lastChatSeqId) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "59082")) {
            change.ipc$dispatch("59082", new Object[]{this, lastChatSeqId});
        } else {

            this.lastChatSeqId = lastChatSeqId;
        }
    }

    public boolean isForceNetRequest() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "59084")) {
            return (Boolean) change.ipc$dispatch("59084", new Object[]{this});
        }

        return forceNetRequest;
    }

    public void setForceNetRequest(boolean forceNetRequest) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "59085")) {
            change.ipc$dispatch("59085", new Object[]{this, forceNetRequest});
        } else {

            this.forceNetRequest = forceNetRequest;
        }
    }

    /**
     * Kept separately from lastChatSeqId. The two are read and written independently, and nothing
     * here keeps them in step.
     */
    public long getLatestSeqId() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "59087")) {
            return (Long) change.ipc$dispatch("59087", new Object[]{this});
        }

        return latestSeqId;
    }

    public void setLatestSeqId(long latestSeqId) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "59088")) {
            change.ipc$dispatch("59088", new Object[]{this, latestSeqId});
        } else {

            this.latestSeqId = latestSeqId;
        }
    }

    /**
     * Returns 0 when never set, and a reader cannot tell that apart from a real zero timestamp.
     */
    public long getLastMsgTs() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "59090")) {
            return (Long) change.ipc$dispatch("59090", new Object[]{this});
        }

        return lastMsgTs;
    }

    /**
     * Stores the value with no unit conversion or range check.
     */
    public void setLastMsgTs(long lastMsgTs) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "59092")) {
            change.ipc$dispatch("59092", new Object[]{this, lastMsgTs});
        } else {

            this.lastMsgTs = lastMsgTs;
        }
    }
}
