package com.youku.laifeng.libcuteroom.event;

/**
 * Asks the oldest room to load the user's free stars again (in no file; written from LiveRoomActivity, which
 * runs its star level request when it gets one). No data travels with it.
 */
public class StarLevelRefreshEvent {
}
