package com.youku.laifeng.liblivehouse.model;

/**
 * Asks the oldest room to check whether its room takes gifts (in no file; written from LiveRoomActivity, which
 * checks when it gets one). No data travels with it.
 */
public class SendGiftCheckEvent {
}
