/*
 * Holds one event type that carries a red packet id set at construction.
 */
package com.youku.laifeng.baselib.event.imareawidget;

public class ImAreaEvents {
    public static class RequestRedPacketEvent {
        public long id;

        public RequestRedPacketEvent(long id) {
            this.id = id;
        }
    }
}
