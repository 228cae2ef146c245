/*
 * Holds the extra keys used to pass a replay's id and room type.
 */
package com.youku.laifeng.module.room.replay.util;

/**
 * Replay Intent values
 */
public class ReplayIntent {
    public static final String REPLAY_ID = "intent.replay.data.id";
    public static final String REPLAY_ROOM_TYPE = "intent.replay.data.roomtype";
}
