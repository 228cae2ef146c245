/*
 * Holds the app id and key constants for the push service.
 */
package com.youku.crazytogether.app.modules.push.constant;

public class PushConstant {

    public static final String XIAOMI_APP_ID = "YOUR_XIAOMI_APP_ID";
    public static final String XIAOMI_APP_KEY = "YOUR_XIAOMI_APP_KEY";
}
