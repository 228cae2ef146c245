package com.youku.laifeng.baselib.event.user;

/**
 * 返回首页的事件
 */
public class GoHomeEvent {
}
