/*
 * Holds one disconnect event for logging: category, network type, IP, room and user ids, the
 * disconnect reason, and the time as both a Date and a numeric timestamp. It is filled through the
 * constructor or setters, and toString emits the fields as JSON object text.
 */
package com.youku.laifeng.baselib.support.im.log.model;

import java.io.Serializable;
import java.util.Date;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * @description:  断开连接信息
 */
public class DisConnectionInfo implements Serializable {

    /**
     * Fixed key string offered to callers; this class does not read it.
     */
    public static final String KEY = "dataInfo";

    /**
     * 主键ID
     */
    private long id;

    /**
     * 数据类型
     */
    private String category;
    /**
     * 网络类型
     */
    private String network;
    /**
     * IP地址
     */
    private String ip;
    /**
     * 房间ID
     */
    private String roomId;
    /**
     * 用户uid
     */
    private String userId;

    /**
     * 断开连接原因
     */
    private String disconnReason;

    /**
     * 断开时间
     */
    private Date disconnTimeHuman;

    /**
     * 断开时间戳
     */
    private long disconnTime;

    public DisConnectionInfo() {
    }

    /**
     * Fills every field except id, which stays 0 until setId is called.
     */
    public DisConnectionInfo(String category, String network, String ip, String roomId, String userId, String disconnReason, Date disconnTimeHuman,long disconnTime) {
        this.category = category;
        this.network = network;
        this.ip = ip;
        this.roomId = roomId;
        this.userId = userId;
        this.disconnReason = disconnReason;
        this.disconnTimeHuman = disconnTimeHuman;
        this.disconnTime = disconnTime;
    }

    public long getId() {
        return id;
    }

    public void setId(long id) {
        this.id = id;
    }

    public String getCategory() {
        return category;
    }

    public void setCategory(String category) {
        this.category = category;
    }

    public String getNetwork() {
        return network;
    }

    public void setNetwork(String network) {
        this.network = network;
    }

    public String getIp() {
        return ip;
    }

    public void setIp(String ip) {
        this.ip = ip;
    }

    public String getRoomId() {
        return roomId;
    }

    public void setRoomId(String roomId) {
        this.roomId = roomId;
    }

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public String getDisconnReason() {
        return disconnReason;
    }

    public void setDisconnReason(String disconnReason) {
        this.disconnReason = disconnReason;
    }

    public Date getDisconnTimeHuman() {
        return disconnTimeHuman;
    }

    public void setDisconnTimeHuman(Date disconnTimeHuman) {
        this.disconnTimeHuman = disconnTimeHuman;
    }

    public long getDisconnTime() {
        return disconnTime;
    }

    public void setDisconnTime(long disconnTime) {
        this.disconnTime = disconnTime;
    }

    @Override
    public String toString() {
        // Writes eight fields, leaving id out. In org.json, a null String or Date value removes
        // that key rather than writing null. disconnTimeHuman is written as its string form. If a
        // JSONException occurs, the object is returned with whatever keys were added before it.
        JSONObject dataInfo = new JSONObject();
        try {
            dataInfo.put("category", this.category);
            dataInfo.put("network", this.network);
            dataInfo.put("ip", this.ip);
            dataInfo.put("roomId", this.roomId);
            dataInfo.put("userId", this.userId);
            dataInfo.put("disconnReason", this.disconnReason);
            dataInfo.put("disconnTimeHuman", this.disconnTimeHuman);
            dataInfo.put("disconnTime", this.disconnTime);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return dataInfo.toString();

    }

}
