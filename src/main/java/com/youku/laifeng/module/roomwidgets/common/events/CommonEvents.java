/*
 * Holds plain event classes for room widgets. They carry the data for showing a user card,
 * updating attention status, opening a shopping list URL, opening a user page, an attention action
 * by actor id, and an animation to play by id. Each class takes its data through its constructor.
 * Most expose public fields, which receivers read directly after the event is delivered.
 */
package com.youku.laifeng.module.roomwidgets.common.events;

public class CommonEvents {
    /**
     * 直播间内user卡片显示事件
     */
    public static class ShowUserCard {

        public ShowUserCard(int roomID, long roomActorId, int roomType, long targetUserId, String reportContent) {
            this.roomID = roomID;
            this.roomActorId = roomActorId;
            this.roomType = roomType;
            this.targetUserId = targetUserId;
            this.reportContent = reportContent;
        }

        public int roomID;
        public long roomActorId;
        public int roomType;
        public long targetUserId;
        public String reportContent;


    }


    public static class UpdateAttentionStatus {
        public UpdateAttentionStatus(boolean isAttented) {
            this.IsAttented = isAttented;
        }

        public boolean IsAttented;
    }

    public static class EnterShoppingGoodsList{
        public EnterShoppingGoodsList(String url){
            this.strUrl = url;
        }

        public String strUrl;
    }

    public static class EnterUserPage{
        public EnterUserPage(String OwnerId){
            this.OwnerId = OwnerId;
        }

        public String OwnerId;
    }

    /**
     * Unlike the other events, this one keeps its actor id in a private field with only a getter.
     * The id cannot be reassigned after the event is built.
     */
    public static class AttentionEvent {
        private String roomActorId;

        public String getRoomActorId() {
            return roomActorId;
        }

        public AttentionEvent(String roomActorId) {
            this.roomActorId = roomActorId;
        }
    }

    public static class ShowAniEvent {
        public String aniId;

        public ShowAniEvent(String id) {
            this.aniId = id;
        }
    }
}
