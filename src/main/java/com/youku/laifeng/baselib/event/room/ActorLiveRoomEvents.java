/*
 * Describes a gift panel request: isMission defaults to true and the string fields start as null.
 */
package com.youku.laifeng.baselib.event.room;

public class ActorLiveRoomEvents {
    public static class OpenGiftPanel {
        public boolean isMission = true;
        public String taskId;
        public String taskType;
        public String giftId;
    }
}
