package com.youku.laifeng.baselib.event.user;

/**
 * Posted when the server rejected the user's token: the screens that need a login close.
 */
public class InValidTokenEventFromLFHttpClient {
}
