package com.youku.usercenter.passport.remote;

/**
 * The passport server environment the app asks for.
 */
public enum Domain {
    DOMAIN_ONLINE, DOMAIN_PRE, DOMAIN_TEST, DOMAIN_TRUNK
}
