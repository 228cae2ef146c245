package com.youku.laifeng.baselib.event.user;

/**
 * 用户登出产生的事件
 */
public class KickOutEvent {
}
