/*
 * Defines the intent extra keys for passing a replay's ID and room type.
 */
package com.youku.laifeng.module.replay.util;

/**
 * 回顾的数据交换的常量定义
 */
public class ReplayIntent {

    //回顾的ID
    public static final String REPLAY_ID = "intent.replay.data.id";

    public static final String REPLAY_ROOM_TYPE = "intent.replay.data.roomtype";
}
