package com.youku.laifeng.lib.weex.event.login;

/**
 * Login events that weex pages listen to.
 */
public class WeexLoginEvents {

    /**
     * The user has logged in.
     */
    public static class UserLoginEvent {
    }
}
