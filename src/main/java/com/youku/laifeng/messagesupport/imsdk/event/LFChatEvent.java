/*
 * Chat events as static nested classes. Three carry no data, so only their type tells them apart.
 * The others wrap one LFChatMessage, a String id, or a MessageEntity with a current-conversation
 * flag. Every getter and setter in the wrapping classes first asks AndroidInstantRuntime.support
 * whether $ipChange handles its key, and if so returns or applies ipc$dispatch instead of touching
 * the field. LFChatEventSendMessage and LFChatEventSendMessageResult skip that step and expose
 * their message as a public field.
 */
package com.youku.laifeng.messagesupport.imsdk.event;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.youku.laifeng.messagesupport.imsdk.model.LFChatMessage;
import com.youku.yktalk.sdk.base.api.mtop.model.MessageEntity;

public class LFChatEvent {

    /**
     * Marker event with no fields, so a receiver can match on the class alone.
     */
    public static class LFChatEventRefreshChatList {
    }

    public static class LFChatEventMessageCenterGetData {
    }

    public static class LFChatEventServerDeleteMessage {

        /**
         * Static, so one handler, when present, serves every instance of this event class.
         */
        private static transient IpChange $ipChange;
        /**
         * Set only by the constructor, since this class has no setter; a null message is stored as
         * given.
         */
        private LFChatMessage message;

        public LFChatEventServerDeleteMessage(LFChatMessage message) {
            this.message = message;
        }

        public LFChatMessage getMessage() {
            IpChange ipChange = $ipChange;
            // When a handler supports the key, its dispatched result is cast to LFChatMessage and
            // returned, and the field is not read.
            return (AndroidInstantRuntime.support(ipChange, "25187")) ? (LFChatMessage) ipChange.ipc$dispatch("25187", new Object[]{this}) : message;
        }
    }

    /**
     * 发送消息
     */
    public static class LFChatEventSendMessage {
        /**
         * Public and unchecked, so callers read or replace it directly without the $ipChange step
         * the other events use.
         */
        public LFChatMessage message;

        public LFChatEventSendMessage(LFChatMessage message) {
            this.message = message;
    }
    }

    /**
     * 收到新消息
     */
    public static class LFChatEventMessageReceive {

        private static transient IpChange $ipChange;
        private LFChatMessage message;


        public LFChatEventMessageReceive(LFChatMessage message) {
            this.message = message;
        }

        public LFChatMessage getMessage() {
            IpChange ipChange = $ipChange;
            return (AndroidInstantRuntime.support(ipChange, "25198")) ? (LFChatMessage) ipChange.ipc$dispatch("25198", new Object[]{this}) : message;
        }

        /**
         * When the call is dispatched, the method returns early and the field keeps its old value.
         */
        public void setMessage(LFChatMessage message) {
            IpChange ipChange = $ipChange;
            if (AndroidInstantRuntime.support(ipChange, "25199")) {
                ipChange.ipc$dispatch("25199", new Object[]{this, message});
                return;
            }
            this.message = message;
        }
    }

    /**
     * 按 targetId 清除未读
     */
    public static class LFChatEventMessageClearUnReadByTargetId {

        private static transient IpChange $ipChange;
        /**
         * Stored without any null or empty check, so receivers get exactly the string passed in.
         */
        private String targetId;

        public LFChatEventMessageClearUnReadByTargetId(String targetId) {
            this.targetId = targetId;
        }


        public String getTargetId() {
            IpChange ipChange = $ipChange;
            return (AndroidInstantRuntime.support(ipChange, "25173")) ? (String) ipChange.ipc$dispatch("25173", new Object[]{this}) : targetId;
        }

        public void setTargetId(String targetId) {
            IpChange ipChange = $ipChange;
            if (AndroidInstantRuntime.support(ipChange, "25174")) {
                ipChange.ipc$dispatch("25174", new Object[]{this, targetId});
                return;
            }
            this.targetId = targetId;
        }
    }

    /**
     * 直播间入口红点
     */
    public static class LFChatEventUpdateLiveRoomEntranceRedPoint {
    }

    /**
     * 发送信息结果
     */
    public static class LFChatEventSendMessageResult {
        /**
         * Same shape as LFChatEventSendMessage: a public field set in the constructor with no
         * dispatch check.
         */
        public LFChatMessage message;

        public LFChatEventSendMessageResult(LFChatMessage message) {
            this.message = message;
        }

    }


    /**
     * 收到消息
     */
    public static class LFChatEventReceiveMessage {

        private static transient IpChange $ipChange;
        private MessageEntity entity;
        /**
         * Only the constructor sets this flag, because there is no setter for it.
         */
        private boolean isCurrentConversation;

        public LFChatEventReceiveMessage(MessageEntity entity, boolean isCurrentConversation) {
            this.entity = entity;
            this.isCurrentConversation = isCurrentConversation;
        }


        public MessageEntity getEntity() {
            IpChange ipChange = $ipChange;
            return (AndroidInstantRuntime.support(ipChange, "25221")) ? (MessageEntity) ipChange.ipc$dispatch("25221", new Object[]{this}) : entity;
        }

        public void setEntity(MessageEntity entity) {
            IpChange ipChange = $ipChange;
            if (AndroidInstantRuntime.support(ipChange, "25223")) {
                ipChange.ipc$dispatch("25223", new Object[]{this, entity});
                return;
            }
            this.entity = entity;
        }

        public boolean isCurrentConversation() {
            IpChange ipChange = $ipChange;
            // The dispatched value is unboxed from Boolean, so a handler returning null would
            // throw NullPointerException here.
            return (AndroidInstantRuntime.support(ipChange, "25225")) ? ((Boolean) ipChange.ipc$dispatch("25225", new Object[]{this})).booleanValue() : isCurrentConversation;
        }
    }

    /**
     * 关注成功
     */
    public static class LFChatEventFollowSuccess {

        private static transient IpChange $ipChange;
        /**
         * Only the constructor sets chatId; the getter returns it unchanged unless a handler takes
         * the call.
         */
        private String chatId;

        public LFChatEventFollowSuccess(String chatId) {
            this.chatId = chatId;
        }


        public String getChatId() {
            IpChange ipChange = $ipChange;
            return (AndroidInstantRuntime.support(ipChange, "25211")) ? (String) ipChange.ipc$dispatch("25211", new Object[]{this}) : chatId;
        }
    }
    }
