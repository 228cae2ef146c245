/*
 * Serializable client description for live-room monitoring: device token, user agent, channel,
 * versions and a long appId. KEY is a constant equal to the class's simple name.
 */
package com.youku.crazytogether.app.modules.livehouse_new.model;

import java.io.Serializable;

/**
 * 直播间监控总信息统计
 */
public class LivingRoomLogClientInfo implements Serializable {
    public final static String KEY = "LivingRoomLogClientInfo";
    public String deviceToken;
    public String userAgent;
    public String channel;
    public String appVersion;
    public long appId;
    public String osVersion;
}
