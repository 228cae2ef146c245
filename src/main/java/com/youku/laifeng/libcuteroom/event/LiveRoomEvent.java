/*
 * Holds live-room event payloads: one carries whether the room is now live, the other is an empty
 * end-of-live signal.
 */
package com.youku.laifeng.libcuteroom.event;

/**
 * 直播间相关消息
 */
public class LiveRoomEvent {

    public static class LiveRoom_LiveState_Change_Event {
        private boolean isLive = false;

        /**
         * The Boolean argument is unboxed into the primitive field, so passing null throws
         * NullPointerException.
         */
        public LiveRoom_LiveState_Change_Event(Boolean isLive) {
            this.isLive = isLive;
        }

        public boolean isLive() {
            return isLive;
        }
    }

    public static class LiveRoom_Over_Event {
    }

}
