package com.youku.laifeng.config;

/**
 * The older rooms' broadcast actions (in no file; written from the oldest room's receiver, which loads the room's
 * detail again on ROOM_REFRESH): a value that no file gives.
 */
public class BroadcastActions {
    public static final String ROOM_REFRESH = "com.youku.laifeng.action.ROOM_REFRESH";
}
