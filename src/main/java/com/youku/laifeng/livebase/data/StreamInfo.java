/*
 * Holds the parameters of one live stream. The app id, token, alias, stream id, user id, room id
 * and stream type are fixed at construction, while the screen id, hosts, push URL and extra
 * parameters are set afterwards through setters.
 */
package com.youku.laifeng.livebase.data;

import java.util.HashMap;

public class StreamInfo {

    private String appId;
    private String token;
    private String alias;
    private String streamId;
    private long   userId;
    private long   roomId;
    /**
     * Stays 0 until setScreenId is called.
     */
    private long   screenId;
    /**
     * Default hosts, used until setLusHost or setApiHost replace them.
     */
    private String lusHost = "upload.live.example";
    private String apiHost = "api.live.example";
    /**
     * getExtraParams returns this same map, so a caller's changes to it change this object;
     * setExtraParams with an existing key replaces the old value.
     */
    private HashMap<String, String> mExtraParams = new HashMap<String, String>();
    /** The push address (the upload API for RTP, the server address for RTMP); empty until set. */
    private String url = "";
    /**
     * The constructor overwrites this default with the type it is given.
     */
    private STREAM_TYPE mStreamType = STREAM_TYPE.STREAM_RTP;

    public enum STREAM_TYPE {
        STREAM_RTP,
        STREAM_RTMP,
        STREAM_ARTP_VIDEO,
        STREAM_ARTP_AUDIO,
    };

    public StreamInfo(String appId, String token, String alias, String streamId, long userId, long roomId, STREAM_TYPE type) {
        this.appId = appId;
        this.token = token;
        this.alias = alias;
        this.streamId = streamId;
        this.userId = userId;
        this.roomId = roomId;
        this.mStreamType = type;
    }

    public String getAppId() {
        return appId;
    }

    public String getToken() {
        return token;
    }

    public String getAlias() {
        return alias;
    }

    public String getStreamId() {
        return streamId;
    }

    public long getUserId() {
        return userId;
    }

    public long getRoomId() {
        return roomId;
    }

    public void setScreenId(long screenId) {
        this.screenId = screenId;
    }

    public long getScreenId() {
        return screenId;
    }

    public void setApiHost(String apiHost) {
        this.apiHost = apiHost;
    }

    public void setLusHost(String lusHost) {
        this.lusHost = lusHost;
    }

    public String getApiHost() {
        return apiHost;
    }

    public HashMap<String, String> getExtraParams() {
        return mExtraParams;
    }

    public void setExtraParams(String key, String value) {
        mExtraParams.put(key, value);
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public STREAM_TYPE getStreamType() {
        return mStreamType;
    }
}
