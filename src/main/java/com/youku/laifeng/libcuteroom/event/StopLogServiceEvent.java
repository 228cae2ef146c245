package com.youku.laifeng.libcuteroom.event;

/**
 * 停止掉从后台服务打的日志
 */
public class StopLogServiceEvent {
}
