package com.youku.laifeng.libcuteroom.config;

/**
 * The older library's settings (in no file; written from the anchor's room): the entry place that opens a room on
 * its gift tab (the room's extra "intent.data.come.in.room.pos"), a value that no file gives.
 */
public class LibApiConfig {
    public static final String LIVE_ROOM_TAB_GIFT = "gift";
}
