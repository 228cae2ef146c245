/*
 * Holds RTC join credentials and related data as public fields.
 */
package com.youku.laifeng.livestudio.model;

import java.io.Serializable;
import java.util.HashMap;
import java.util.Map;

public class LFRtcAuthInfo implements Serializable {

    public String appId;
    /**
     * Starts as ten null entries; extra starts as an empty map.
     */
    public String[] gslb = new String[10];
    public String channelId;
    public String nonce;
    public String token;
    public long timestamp;
    public String userId;
    public Map<Object, Object> extra = new HashMap<>();

}
