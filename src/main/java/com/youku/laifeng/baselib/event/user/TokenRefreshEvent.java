/*
 * Empty marker type whose only content is its class when posted as an event.
 */
package com.youku.laifeng.baselib.event.user;

public class TokenRefreshEvent {
}
