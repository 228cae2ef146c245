// Stand-in for the Alibaba Cloud RTC engine (com.alivc.rtc, not served): the credentials of a channel join.
package com.alivc.rtc;

public class AliRtcAuthInfo {
    public String channelId;
    public String userId;
    public String appId;
    public String nonce;
    public long timestamp;
    public String token;
    public String[] gslb;
}
