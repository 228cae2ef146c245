package com.youku.alix.model;

import java.io.Serializable;

/**
 * The RTC push credentials of a link-mic session (app, channel, user, token, servers) that a
 * qualification carries and turns into a push LiveInfo.
 */
public class AliRtcPushInfo implements Serializable {
    public AlixPushMode mode;
    public String appId;
    public String nonce;
    public long mTimestamp;
    public String mUserId;
    public String[] gslb;
    public String mToken;
    public String channelId;
    public String mSessionId;
    public String pushTitle;
    public String roomId;
}
