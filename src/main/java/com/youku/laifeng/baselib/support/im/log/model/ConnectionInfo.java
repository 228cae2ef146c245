/*
 * Holds one connection attempt's log record: the request id, whether it succeeded, how long it
 * took, the status code, the failure reason, and when it happened as both a Date and a numeric
 * timestamp. Values come in through the all-arguments constructor or the setters. toString renders
 * them as JSON object text.
 */
package com.youku.laifeng.baselib.support.im.log.model;

import java.io.Serializable;
import java.util.Date;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * @description:  连接信息
 */
public class ConnectionInfo implements Serializable{

    /**
     * Fixed key string offered to callers; nothing in this class reads it.
     */
    public static final String KEY = "ConnectionInfo";

    /**
     * 请求id
     */
    private long requestId;

    /**
     * 是否连接成功
     */
    private boolean isConnected;
    /**
     * 连接耗时
     */
    private long connectionTime;

    /**
     * 状态码
     */
    private int statusCode;

    /**
     * 连接失败原因
     */
    private String connectFailReason;

    /**
     * 连接发生的时间
     */
    private Date connectTimeHuman;

    /**
     * 连接发生的时间戳
     */
    private long connectTime;

    public ConnectionInfo() {
    }

    /**
     * Sets every field at once; requestId is stored here but is not written out by toString.
     */
    public ConnectionInfo(long requestId, boolean isConnected, long connectionTime, int statusCode, String connectFailReason, Date connectTimeHuman,long connectTime) {
        this.requestId = requestId;
        this.isConnected = isConnected;
        this.connectionTime = connectionTime;
        this.statusCode = statusCode;
        this.connectFailReason = connectFailReason;
        this.connectTimeHuman = connectTimeHuman;
        this.connectTime = connectTime;
    }

    public long getRequestId() {
        return requestId;
    }

    public void setRequestId(long requestId) {
        this.requestId = requestId;
    }

    public boolean isConnected() {
        return isConnected;
    }

    public void setConnected(boolean connected) {
        isConnected = connected;
    }

    public long getConnectionTime() {
        return connectionTime;
    }

    public void setConnectionTime(long connectionTime) {
        this.connectionTime = connectionTime;
    }

    public int getStatusCode() {
        return statusCode;
    }

    public void setStatusCode(int statusCode) {
        this.statusCode = statusCode;
    }

    public String getConnectFailReason() {
        return connectFailReason;
    }

    public void setConnectFailReason(String connectFailReason) {
        this.connectFailReason = connectFailReason;
    }

    public Date getConnectTimeHuman() {
        return connectTimeHuman;
    }

    public void setConnectTimeHuman(Date connectTimeHuman) {
        this.connectTimeHuman = connectTimeHuman;
    }

    public long getConnectTime() {
        return connectTime;
    }

    public void setConnectTime(long connectTime) {
        this.connectTime = connectTime;
    }

    @Override
    public String toString() {
        // Builds the JSON text from six of the seven fields, leaving requestId out. With org.json,
        // putting a null reason or Date drops that key instead of writing null. The Date is
        // written as its string form. If a put throws, the keys added so far are still returned.
        JSONObject connectionInfo = new JSONObject();
        try {
            connectionInfo.put("isConnected", this.isConnected);
            connectionInfo.put("connectionTime", this.connectionTime);
            connectionInfo.put("statusCode", this.statusCode);
            connectionInfo.put("connectFailReason", this.connectFailReason);
            connectionInfo.put("connectTimeHuman", this.connectTimeHuman);
            connectionInfo.put("connectTime", this.connectTime);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return connectionInfo.toString();
    }
}
