/*
 * Holds a batch of per-chat read markers: each UpdateData names a chat and a readSeqId, all as
 * strings. No field has @JSONField, so serialized names follow the serializer's defaults. The
 * outer setter stores the caller's list reference, and a null list is kept as null.
 */
package com.youku.yktalk.sdk.business.request;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;

import java.util.List;

public class ChatUpdateRequest extends BaseRequest {
    private transient static IpChange $ipChange;
    private List<UpdateData> updateDataList;

    public List<UpdateData> getUpdateDataList() {
        if (AndroidInstantRuntime.support($ipChange, "59142")) {
            // The hook's result is cast to a raw List, so element types are not checked.
            return (List) $ipChange.ipc$dispatch("59142", new Object[]{this});
        }
        return updateDataList;
    }

    public void setUpdateDataList(List<UpdateData> updateDataList) {
        if (AndroidInstantRuntime.support($ipChange, "59145")) {
            $ipChange.ipc$dispatch("59145", new Object[]{this, updateDataList});
            return;
        }
        this.updateDataList = updateDataList;
    }

    /**
     * All three fields are null until set; nothing here requires them together.
     */
    public static class UpdateData {
        private transient static IpChange $ipChange;
        private String chatId;
        /**
         * A String here, while ChatOperateRequest uses an int for chatType; any conversion between
         * them is up to the caller.
         */
        private String chatType;
        /**
         * Kept as text, with no parsing or ordering check in this class.
         */
        private String readSeqId;

        public String getReadSeqId() {
            if (AndroidInstantRuntime.support($ipChange, "59158")) {
                return (String) $ipChange.ipc$dispatch("59158", new Object[]{this});
            }
            return readSeqId;
        }

        public void setReadSeqId(String readSeqId) {
            if (AndroidInstantRuntime.support($ipChange, "59161")) {
                $ipChange.ipc$dispatch("59161", new Object[]{this, readSeqId});
                return;
            }
            this.readSeqId = readSeqId;
        }

        public String getChatId() {
            if (AndroidInstantRuntime.support($ipChange, "59162")) {
                return (String) $ipChange.ipc$dispatch("59162", new Object[]{this});
            }
            return chatId;
        }

        public void setChatId(String chatId) {
            if (AndroidInstantRuntime.support($ipChange, "59164")) {
                $ipChange.ipc$dispatch("59164", new Object[]{this, chatId});
                return;
            }
            this.chatId = chatId;
        }

        public String getChatType() {
            if (AndroidInstantRuntime.support($ipChange, "59165")) {
                return (String) $ipChange.ipc$dispatch("59165", new Object[]{this});
            }
            return chatType;
        }

        public void setChatType(String chatType) {
            if (AndroidInstantRuntime.support($ipChange, "59166")) {
                $ipChange.ipc$dispatch("59166", new Object[]{this, chatType});
                return;
            }
            this.chatType = chatType;
        }
    }
}
