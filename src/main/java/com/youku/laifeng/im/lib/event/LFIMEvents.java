/*
 * Groups small payload classes, each nested as a static class, that carry IM connection results,
 * received, updated and deleted messages, and live-room chat list requests between components.
 * They hold values only and contain no logic. Most wrap a ChatMsgWrapperItem and have setters, so
 * a receiver can read or replace the item after construction. The delete-by-id variant carries
 * only string ids, and the last two classes are empty, so their type alone is the signal.
 */
package com.youku.laifeng.im.lib.event;

import com.youku.laifeng.im.model.ChatMsgWrapperItem;

public class LFIMEvents {

    public static class LFIMServiceConnectEvent{

        /**
         * Result of the connect attempt, fixed at construction because there is no setter.
         */
        private boolean isSucc;

        public LFIMServiceConnectEvent(boolean isSucc){
            this.isSucc = isSucc;
        }

        public boolean isSucc(){
            return isSucc;
        }
    }

    public static class LF_IM_Message_Receive {

        private ChatMsgWrapperItem msgWrapperItem;
        /**
         * Count supplied by the creator alongside the message; the class stores it and does not
         * interpret it.
         */
        private int left;
        private int type;

        public LF_IM_Message_Receive(ChatMsgWrapperItem msgWrapperItem,int left){
            this.msgWrapperItem = msgWrapperItem;
            this.left = left;
        }

        public ChatMsgWrapperItem getMessage() {
            return msgWrapperItem;
        }

        public void setMessage(ChatMsgWrapperItem msgWrapperItem) {
            this.msgWrapperItem = msgWrapperItem;
        }

        public int getLeft() {
            return left;
        }

        public void setLeft(int left) {
            this.left = left;
        }
    }

    public static class LFIMMessageUpdateEvent{
        private ChatMsgWrapperItem msgWrapperItem;

        /**
         * Defaults to false, because the constructor takes only the message; only setNeedReplace
         * changes it.
         */
        private boolean needReplace;

        public LFIMMessageUpdateEvent(ChatMsgWrapperItem msgWrapperItem){
            this.msgWrapperItem = msgWrapperItem;
        }

        public ChatMsgWrapperItem getMessage() {
            return msgWrapperItem;
        }

        public void setMessage(ChatMsgWrapperItem msgWrapperItem) {
            this.msgWrapperItem = msgWrapperItem;
        }

        public boolean isNeedReplace() {
            return needReplace;
        }

        public void setNeedReplace(boolean needReplace) {
            this.needReplace = needReplace;
        }
    }

    public static class LFIMMessageDeleteEventById{
        private String messageId;

        /**
         * Both ids are stored as given, null included; nothing here checks them.
         */
        private String targetId;

        public LFIMMessageDeleteEventById(String messageId, String targetId){
            this.messageId = messageId;
            this.targetId = targetId;
        }

        public String getMessageId() {
            return messageId;
        }

        public void setMessageId(String messageId) {
            this.messageId = messageId;
        }

        public String getTargetId() {
            return targetId;
        }

        public void setTargetId(String targetId) {
            this.targetId = targetId;
        }

    }

    public static class LFIMMessageDeleteEvent{
        private ChatMsgWrapperItem msgWrapperItem;

        /**
         * False by default; only setUpdate changes it.
         */
        private boolean isUpdate;

        public LFIMMessageDeleteEvent(ChatMsgWrapperItem msgWrapperItem){
            this.msgWrapperItem = msgWrapperItem;
        }

        public ChatMsgWrapperItem getMessage() {
            return msgWrapperItem;
        }

        public void setMessage(ChatMsgWrapperItem msgWrapperItem) {
            this.msgWrapperItem = msgWrapperItem;
        }

        public boolean isUpdate() {
            return isUpdate;
        }

        public void setUpdate(boolean update) {
            isUpdate = update;
        }

    }

    public static class LFIMLiveRoomGetChatListEvent{

        /**
         * Public fields with no constructor: callers set them directly after creating the object,
         * and unset ones stay null and false.
         */
        public String actorId;
        public boolean onlyChatMsg;
    }

    /**
     * Empty marker classes that carry no data.
     */
    public static class LFIMUpdateLiveRoomMsgEvent {
    }

    public static class LFIMCloseLiveRoomChatListEvent {
    }
}
