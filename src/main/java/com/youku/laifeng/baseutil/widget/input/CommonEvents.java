/*
 * Groups small event classes, most of them holders of public fields set once in their
 * constructors; some carry no data at all. The VIP popup classes are posted on the default
 * EventBus by VipTipsPopupWindow, and the others are plain payloads for whoever posts or receives
 * them.
 */
package com.youku.laifeng.baseutil.widget.input;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;

public class CommonEvents {


    public static class ShowAniEvent {
        public String aniId;

        public ShowAniEvent(String aniId) {
            this.aniId = aniId;
        }
    }

    public static class EnterUserPage {
        public String OwnerId;

        /**
         * The single constructor argument is stored as the owner id.
         */
        public EnterUserPage(String string) {
            OwnerId = string;
        }
    }

    public static class EnterShoppingGoodsList {

        public String strUrl;

        public EnterShoppingGoodsList(String strUrl) {
            this.strUrl = strUrl;
        }
    }

    public static class UpdateAttentionStatus {

        public boolean IsAttented;

        public UpdateAttentionStatus(boolean newIsAttented) {
            this.IsAttented = newIsAttented;
        }

    }

    /**
     * Has no fields, so only its type carries meaning.
     */
    public static class RequestMicPermissionEvent {

    }

    public static class RequestMicPermissionResultEvent {

    }

    public static class ShowUserEvent {

        public long roomId;
        public long roomActorId;
        public long targetUserId;
        public long roomType;
        public String reportContent;
        /**
         * The fourth argument, fanusrId, goes into targetUserId, so the argument order differs
         * from the field order.
         */
        public ShowUserEvent(long roomid, long roomActorId, long roomtype, long fanusrId, String reportContent) {
            this.roomId = roomid;
            this.roomActorId = roomActorId;
            this.roomType = roomtype;
            this.targetUserId = fanusrId;
            this.reportContent = reportContent;
        }

    }

    public static class ShowUserCard {

        public long roomID;
        public long roomActorId;
        public long targetUserId;
        public long roomType;
        public String reportContent;
        public long screenId;

        /**
         * Here the arguments follow the field order, with targetUserId fourth and screenId
         * appended last.
         */
        public ShowUserCard(long roomID, long roomActorId, long roomType, long targetUserId, String reportContent, long screenId) {
            this.roomID = roomID;
            this.roomActorId = roomActorId;
            this.roomType = roomType;
            this.targetUserId = targetUserId;
            this.reportContent = reportContent;
            this.screenId = screenId;
        }

    }

    public static class AttentionEvent {

        private static transient /* synthetic */ IpChange $ipChange;
        /**
         * Private and read only through getRoomActorId, unlike the public fields of the sibling
         * classes.
         */
        private String roomActorId;

        public AttentionEvent(String newRoomActorId) {
            this.roomActorId = newRoomActorId;
        }

        public String getRoomActorId() {

            IpChange ipChange = $ipChange;

            // When the runtime reports support for this key, the dispatcher's result is returned
            // in place of the field.
            if (AndroidInstantRuntime.support(ipChange, "3810")) {
                return (String) ipChange.ipc$dispatch("3810", new Object[]{this});
            }

            return roomActorId;
        }
    }
    /**
     * Posted by VipTipsPopupWindow when its content view is clicked, before the webview event is
     * sent.
     */
    public static class VIPPopupClickEvent {

    }

    /**
     * Posted by VipTipsPopupWindow after show() has actually displayed the bubble.
     */
    public static class VIPPopupBaoguangEvent {

    }

    public static class CloseWeexEvent{

    }
}
