/*
 * Groups message events as static nested classes. Each class's type signals what happened, and its
 * public fields carry data such as target ids, counts, type codes and send status. Several classes
 * have no fields and carry only their type. IM_Message_Receive is the one class that keeps its
 * fields private and exposes accessors. Each of its accessors first offers the call to the
 * IpChange hook, and runs its own body only when the hook does not handle that key.
 */
package com.youku.laifeng.messagesupport.rongcloud;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;

import io.rong.imlib.model.Message;

public class IM_Events {

    public static class IM_MESSAGE_RONG_CLOUD_CONNECTED {
    }

    /**
     * sendStatus stays null when the no-argument constructor is used.
     */
    public static class Jump_By_NewContainer {
        public String sendStatus;

        public Jump_By_NewContainer() {
        }

        public Jump_By_NewContainer(String sendStatus) {
            this.sendStatus = sendStatus;
        }
    }

    /**
     * As with Jump_By_NewContainer, sendStatus stays null when the no-argument constructor is
     * used.
     */
    public static class IM_Message_Jump_By_Usercard {
        public String sendStatus;

        public IM_Message_Jump_By_Usercard() {
        }

        public IM_Message_Jump_By_Usercard(String sendStatus) {
            this.sendStatus = sendStatus;
        }
    }

    /**
     * The single constructor sets every field, so a String status and an int sendStatus travel
     * together unchanged.
     */
    public static class IM_My_Last_Message_Content {
        public String content;
        public String status; //状态
        public int sendStatus;
        public boolean messageToTop;

        public IM_My_Last_Message_Content(String content, String status, int sendStatus, boolean messageToTop) {
            this.content = content;
            this.status = status;
            this.sendStatus = sendStatus;
            this.messageToTop = messageToTop;
        }
    }

    public static class IM_Message_Unread {
    }

    /**
     * The constructor overwrites the "" default, so targetId ends up as whatever the caller
     * passes, null included.
     */
    public static class IM_Message_UPDATE_ATTENTION_RELATIONSHIP {
        public String targetId = "";
        public int type;

        public IM_Message_UPDATE_ATTENTION_RELATIONSHIP(String targetId, int type) {
            this.targetId = targetId;
            this.type = type;
        }
    }

    public static class IM_Message_CLEAR_ATTENTION_UN_READ {
    }

    public static class IM_Message_CLEAR_UN_ATTENTION_UN_READ {
    }

    public static class IM_Message_DELETE_ALL_UN_ATTENTION_CONVERSATIONS {
    }

    /**
     * The one-argument constructor leaves targetId as "" and count as 0, while the three-argument
     * one fills all three fields.
     */
    public static class IM_Message_DELETE_CONVERSATION {
        public String targetId = "";
        public int type;
        public long count;

        public IM_Message_DELETE_CONVERSATION(int type) {
            this.type = type;
        }

        public IM_Message_DELETE_CONVERSATION(String targetId, long count, int type) {
            this.targetId = targetId;
            this.count = count;
            this.type = type;
        }
    }

    public static class IM_Message_Clear_Unread_ByTargetId {
        /**
         * -1 remains only when the two-argument constructor is used; the three-argument one
         * overwrites it.
         */
        public int type = -1;
        public String targetId;
        public long count;

        public IM_Message_Clear_Unread_ByTargetId(int type, String targetId, long count) {
            this.type = type;
            this.targetId = targetId;
            this.count = count;
        }

        public IM_Message_Clear_Unread_ByTargetId(String targetId, long count) {
            this.targetId = targetId;
            this.count = count;
        }
    }

    public static class IM_Message_Send_Result {
        public int code;
        public String resultText;
        public boolean imAuthFriend;
        public long messageId;

        /**
         * messageId is declared long but is filled from an int parameter. For example, 42 is
         * stored as 42L, and values outside int range cannot arrive through this constructor.
         */
        public IM_Message_Send_Result(int code, String resultText, boolean imAuthFriend, int messageId) {
            this.code = code;
            this.resultText = resultText;
            this.imAuthFriend = imAuthFriend;
            this.messageId = messageId;
        }
    }

    /**
     * Fields are private and reached only through the accessors below. When AndroidInstantRuntime
     * reports support for an accessor's key, that accessor returns the hook's result and never
     * touches the field.
     */
    public static class IM_Message_Receive {
        /**
         * This hook is shared by every instance, and each accessor reads it before doing its own
         * work.
         */
        private transient static IpChange $ipChange;

        private Message message;
        private int left;
        private int type;

        public IM_Message_Receive(Message message, int left, int type) {
            this.message = message;
            this.left = left;
            this.type = type;
        }

        public Message getMessage() {
            IpChange ipChange = $ipChange;
            if (AndroidInstantRuntime.support(ipChange, "24993")) {
                return (Message) ipChange.ipc$dispatch("24993", new Object[]{this});
            }
            return message;
        }

        public void setMessage(Message message) {
            IpChange ipChange = $ipChange;
            if (AndroidInstantRuntime.support(ipChange, "24994")) {
                ipChange.ipc$dispatch("24994", new Object[]{this, message});
                return;
            }
            this.message = message;
        }

        public int getLeft() {
            IpChange ipChange = $ipChange;
            if (AndroidInstantRuntime.support(ipChange, "24995")) {
                // The hook returns an Object, so the int comes back through Number.intValue(); the
                // same applies in getType().
                return ((Number) ipChange.ipc$dispatch("24995", new Object[]{this})).intValue();
            }
            return left;
        }

        public void setLeft(int left) {
            IpChange ipChange = $ipChange;
            if (AndroidInstantRuntime.support(ipChange, "24996")) {
                ipChange.ipc$dispatch("24996", new Object[]{this, left});
                return;
            }
            this.left = left;
        }

        public int getType() {
            IpChange ipChange = $ipChange;
            if (AndroidInstantRuntime.support(ipChange, "24997")) {
                return ((Number) ipChange.ipc$dispatch("24997", new Object[]{this})).intValue();
            }
            return type;
        }

        public void setType(int type) {
            IpChange ipChange = $ipChange;
            if (AndroidInstantRuntime.support(ipChange, "24998")) {
                ipChange.ipc$dispatch("24998", new Object[]{this, type});
                return;
            }
            this.type = type;
        }
    }

    public static class IM_Message_Delete {
        public Message message;

        /**
         * The no-argument constructor leaves message null.
         */
        public IM_Message_Delete() {
        }

        public IM_Message_Delete(Message message) {
            this.message = message;
        }
    }

    /**
     * The class has only the default constructor, so the sender assigns targetId after creating
     * the object; until then it is null.
     */
    public static class IM_TOP_MSG {
        public String targetId;
    }
}
