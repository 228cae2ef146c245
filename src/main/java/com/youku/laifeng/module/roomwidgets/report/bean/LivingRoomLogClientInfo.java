/*
 * Serializable holder for client details (device token, app id and version, user agent, OS
 * version, channel), with KEY holding the class's simple name as a string constant.
 */
package com.youku.laifeng.module.roomwidgets.report.bean;

import java.io.Serializable;

public class LivingRoomLogClientInfo implements Serializable {
    public static final String KEY = "LivingRoomLogClientInfo";

    public String deviceToken;

    public long appId;

    public String appVersion;

    public String userAgent;

    public String osVersion;

    public String channel;
}
