/*
 * Serializable holder of client details (app id, app version, channel, device token, OS version
 * and user agent), with KEY as a constant name string.
 */
package com.youku.live.laifengcontainer.wkit.ui.report.bean;

import java.io.Serializable;

public class LivingRoomLogClientInfo implements Serializable {
    public static final String KEY = "LivingRoomLogClientInfo";
    public long appId;
    public String appVersion;
    public String channel;
    public String deviceToken;
    public String osVersion;
    public String userAgent;
}
