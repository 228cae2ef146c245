/*
 * Holds stream, device and session identifiers plus a nested upload result as public fields, which
 * fastjson maps to the JSON keys named in each @JSONField annotation rather than to the Java field
 * names.
 */
package com.youku.lflivecontroller.utils;

import com.alibaba.fastjson.annotation.JSONField;

public class LFScheduleInfo {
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
    @JSONField(name = "upload")
    public Upload upload;

    /**
     * Fields read from or written to the object found under the "upload" key.
     */
    public class Upload {
        @JSONField(name = "url")
        public String url;
        @JSONField(name = "http_response")
        public String httpResponse;
    }
}
