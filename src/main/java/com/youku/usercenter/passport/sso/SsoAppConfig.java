package com.youku.usercenter.passport.sso;

/**
 * Which app and server environment an SSO login is for.
 */
public interface SsoAppConfig {
    String getAppKey();

    String getEnvironmentName();
}
