/*
 * Batch request whose updateData list holds OperateChatItem entries, each naming a chat by id and
 * an int type for fastjson. The two subclasses each add one field, priority or noticeMute. Every
 * class declares its own static $ipChange, so inherited chat accessors keep consulting
 * OperateChatItem's hook while each subclass's own accessors check the subclass hook.
 */
package com.youku.yktalk.sdk.business.request;

import com.alibaba.fastjson.annotation.JSONField;
import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;

import java.util.List;

public class ChatOperateRequest extends BaseRequest {
    private transient static IpChange $ipChange;
    /**
     * Stored by reference; null until set.
     */
    @JSONField(name = "updateData")
    private List<OperateChatItem> updateData;

    public List<OperateChatItem> getUpdateData() {
        if (AndroidInstantRuntime.support($ipChange, "59068")) {
            return (List) $ipChange.ipc$dispatch("59068", new Object[]{this});
        }
        return updateData;
    }

    public void setUpdateData(List<OperateChatItem> updateData) {
        if (AndroidInstantRuntime.support($ipChange, "59069")) {
            $ipChange.ipc$dispatch("59069", new Object[]{this, updateData});
            return;
        }
        this.updateData = updateData;
    }

    /**
     * Holds the fields shared by every update item; a plain instance carries only chatId and
     * chatType.
     */
    public static class OperateChatItem {
        private transient static IpChange $ipChange;
        /**
         * Protected so the subclasses can reach it directly, bypassing the hooked accessors.
         */
        @JSONField(name = "chatId")
        protected String chatId;
        /**
         * An int here; ChatUpdateRequest stores chatType as a String.
         */
        @JSONField(name = "chatType")
        protected int chatType;

        public String getChatId() {
            if (AndroidInstantRuntime.support($ipChange, "59173")) {
                return (String) $ipChange.ipc$dispatch("59173", new Object[]{this});
            }
            return chatId;
        }

        public void setChatId(String chatId) {
            if (AndroidInstantRuntime.support($ipChange, "59174")) {
                $ipChange.ipc$dispatch("59174", new Object[]{this, chatId});
                return;
            }
            this.chatId = chatId;
        }

        public int getChatType() {
            if (AndroidInstantRuntime.support($ipChange, "59175")) {
                return ((Integer) $ipChange.ipc$dispatch("59175", new Object[]{this})).intValue();
            }
            return chatType;
        }

        public void setChatType(int chatType) {
            if (AndroidInstantRuntime.support($ipChange, "59176")) {
                $ipChange.ipc$dispatch("59176", new Object[]{this, chatType});
                return;
            }
            this.chatType = chatType;
        }
    }

    /**
     * Adds an int under the "priority" key; 0 when unset.
     */
    public static class OperateChatPriorityItem extends OperateChatItem {
        /**
         * Hides the parent's hook; only getPriority and setPriority check this one.
         */
        private transient static IpChange $ipChange;
        @JSONField(name = "priority")
        private int priority;

        public int getPriority() {
            if (AndroidInstantRuntime.support($ipChange, "59157")) {
                return ((Integer) $ipChange.ipc$dispatch("59157", new Object[]{this})).intValue();
            }
            return priority;
        }

        public void setPriority(int priority) {
            if (AndroidInstantRuntime.support($ipChange, "59160")) {
                $ipChange.ipc$dispatch("59160", new Object[]{this, priority});
                return;
            }
            this.priority = priority;
        }
    }

    /**
     * Adds an int under the "noticeMute" key; 0 when unset, and no allowed values are defined
     * here.
     */
    public static class OperateChatMuteItem extends OperateChatItem {
        /**
         * Consulted only by the noticeMute accessors; getChatId and the other inherited accessors
         * still check the parent's hook.
         */
        private transient static IpChange $ipChange;
        @JSONField(name = "noticeMute")
        private int noticeMute;

        public int getNoticeMute() {
            if (AndroidInstantRuntime.support($ipChange, "59169")) {
                return ((Integer) $ipChange.ipc$dispatch("59169", new Object[]{this})).intValue();
            }
            return noticeMute;
        }

        public void setNoticeMute(int noticeMute) {
            if (AndroidInstantRuntime.support($ipChange, "59171")) {
                $ipChange.ipc$dispatch("59171", new Object[]{this, noticeMute});
                return;
            }
            this.noticeMute = noticeMute;
        }
    }

}
