/*
 * Holds six client details as strings; toString gives them as a JSON object text, such as
 * {"channelId":"c1","appId":"a1"}, rather than a debug string.
 */
package com.youku.laifeng.baselib.support.im.log.model;

import java.io.Serializable;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * @description:  客户端信息
 */
public class ClientInfo implements Serializable {

    public static final String KEY = "clientInfo";

    /**
     * 渠道号
     */
    public String channelId;

    /**
     * 客户端id
     */
    public String appId;
    /**
     * 客户端版本号
     */
    public String appVersion;

    /**
     * OS版本号
     */
    public String osVersion;
    /**
     * 推送id
     */
    public String deviceToken;

    /**
     * UA标识
     */
    public String userAgent;

    @Override
    public String toString() {
        // org.json's put drops the key when the value is null, so unset fields are absent from the
        // text rather than printed as null.
        JSONObject clientInfoObject = new JSONObject();
        try {
            clientInfoObject.put("channelId", this.channelId);
            clientInfoObject.put("appId", this.appId);
            clientInfoObject.put("appVersion", this.appVersion);
            clientInfoObject.put("osVersion", this.osVersion);
            clientInfoObject.put("deviceToken", this.deviceToken);
            clientInfoObject.put("userAgent", this.userAgent);
        } catch (JSONException e) {
            // If a put fails, the fields put before it are still returned.
            e.printStackTrace();
        }
        return clientInfoObject.toString();

    }
}
