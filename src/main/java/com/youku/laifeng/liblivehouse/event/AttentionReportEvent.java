package com.youku.laifeng.liblivehouse.event;

/**
 * Asks the oldest room to report the user's follow tag (in no file; written from LiveRoomActivity, which sends
 * the report when it gets one). No data travels with it.
 */
public class AttentionReportEvent {
}
