/*
 * Records one inbound room message for logging: category, network, IP, room and user ids, message
 * name, sid, request timestamp and response duration. Values are fixed by the constructor because
 * the class has no setters, and toString gives them as JSON object text.
 */
package com.youku.laifeng.baselib.support.im.log.model;

import java.io.Serializable;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * @description:  房间消息入境
 */
public class MessageInbound implements Serializable {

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
     * 消息名称
     */
    private String messageName;

    /**
     * 区分不同消息
     */
    private String sid;

    /**
     * 消息请求时间戳
     */
    private long requestTime;

    /**
     * 消息请求响应耗时时间
     */
    private int responseTime;

    public MessageInbound() {
    }

    /**
     * Sets every field except id, which is not written by toString either.
     */
    public MessageInbound(String category, String network, String ip, String roomId, String userId, String messageName, String sid, long requestTime, int responseTime) {
        this.category = category;
        this.network = network;
        this.ip = ip;
        this.roomId = roomId;
        this.userId = userId;
        this.messageName = messageName;
        this.sid = sid;
        this.requestTime = requestTime;
        this.responseTime = responseTime;
    }

    @Override
    public String toString() {
        // Any null String argument makes org.json omit that key from the output. requestTime and
        // responseTime are always present, even when they are 0.
        JSONObject dataInfo = new JSONObject();
        try {
            dataInfo.put("category", this.category);
            dataInfo.put("network", this.network);
            dataInfo.put("ip", this.ip);
            dataInfo.put("roomId", this.roomId);
            dataInfo.put("userId", this.userId);
            dataInfo.put("messageName", this.messageName);
            dataInfo.put("sid", this.sid);
            dataInfo.put("requestTime", this.requestTime);
            dataInfo.put("responseTime", this.responseTime);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return dataInfo.toString();

    }
}
