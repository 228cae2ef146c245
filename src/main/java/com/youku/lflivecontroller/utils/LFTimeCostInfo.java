/*
 * Holds timing measurements for a stream session, together with its identifying fields, as public
 * fields mapped by fastjson to the JSON keys named in @JSONField. Absolute times are kept as
 * strings and durations as ints.
 */
package com.youku.lflivecontroller.utils;

import com.alibaba.fastjson.annotation.JSONField;

public class LFTimeCostInfo {
    @JSONField(name = "app_id")
    public String appId;
    @JSONField(name = "streamid")
    public String streamId;
    @JSONField(name = "absolutetime")
    public String absoluteTime;
    @JSONField(name = "os_version")
    public String osVersion;
    @JSONField(name = "alias")
    public String alias;
    @JSONField(name = "session_id")
    public String sessionId;
    @JSONField(name = "deviceid")
    public String deviceId;
    @JSONField(name = "uploader_ip")
    public String uploaderIp;

    /**
     * The hyphenated JSON keys cannot be Java identifiers, so the annotation is the only link
     * between each key and its field.
     */
    @JSONField(name = "sendgetuploadurl-consuming")
    public int sendGetUrlConsumeTime;
    @JSONField(name = "sendgetuploadurl-absolutetime")
    public String sendGetUrlAbsTime;
    @JSONField(name = "start-consuming")
    public int startConsuming;
    @JSONField(name = "init-consuming")
    public int initConsuming;
    /**
     * The key mixes cases ("sendSendSdp"), and its spelling must match the JSON exactly.
     */
    @JSONField(name = "sendSendSdp-absolutetime")
    public String sendSendSdpAbsTime;
    @JSONField(name = "sendSendSdp-consuming")
    public int sendSdpConsuming;

    @JSONField(name = "sdk_version")
    public String sdkVersion;

    @JSONField(name = "payload_type")
    public String payloadType;
}
