/*
 * Empty marker event with a no-argument constructor and no state.
 */
package com.youku.laifeng.liblivehouse.event;

public class NoLoginUserEnterRoomEvent {
    public NoLoginUserEnterRoomEvent() {
    }
}
