/*
 * Holds identifiers, transport details and an SDP result as public fields that fastjson maps
 * through each @JSONField name. The SDP details sit in a nested object under the "put_sdp" key.
 */
package com.youku.lflivecontroller.utils;

import com.alibaba.fastjson.annotation.JSONField;

public class LFSdpInfo {
    @JSONField(name = "app_id")
    public String appId;
    @JSONField(name = "streamid")
    public String streamId;
    @JSONField(name = "absolutetime")
    public String absoluteTime;
    @JSONField(name = "deviceid")
    public String deviceId;
    @JSONField(name = "os_version")
    public String osVersion;
    @JSONField(name = "alias")
    public String alias;
    @JSONField(name = "session_id")
    public String sessionId;
    @JSONField(name = "uploader_ip")
    public String uploaderIp;
    /**
     * The key is spelled "transprotocol" and must match the JSON exactly for this field to be
     * filled.
     */
    @JSONField(name = "transprotocol")
    public String transProtocol;
    /**
     * The JSON key keeps the Java-style name. Being a primitive int, this field stays 0 when the
     * key is absent.
     */
    @JSONField(name = "uploadLapi2Schedule")
    public int uploadLapi2Schedule;
    /**
     * The Java name sdp differs from the JSON key put_sdp, so only the annotation links them.
     */
    @JSONField(name = "put_sdp")
    public PutSdp sdp;

    public class PutSdp {
        @JSONField(name = "av")
        public String av;
        @JSONField(name = "acodec")
        public String acodec;
        @JSONField(name = "vcodec")
        public String vcodec;
        /**
         * sdpLen and result are primitive ints, so a missing key leaves either one at 0.
         */
        @JSONField(name = "sdp_len")
        public int sdpLen;
        @JSONField(name = "result")
        public int result;
        @JSONField(name = "http_response")
        public String httpResponse;
    }
}
