package com.youku.laifeng.liblivehouse.event;

/**
 * Asks the oldest room for its community's stages again (in no file; written from LiveRoomActivity, which asks
 * the room socket when it gets one). No data travels with it.
 */
public class CommunityRefreshEvent {
}
