package com.youku.laifeng.baselib.event.user;

/**
 * Posted when the user signs out.
 */
public class UserLogoutEvent {
}
