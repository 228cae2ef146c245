package com.youku.laifeng.libcuteroom.event;

/**
 * 更新用户金币的通知事件
 */

public class UserCoinChangeEvent {
}
