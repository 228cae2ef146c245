/*
 * Serializable record of one monitored live-room event, holding who and where it happened, its
 * timing and result code, and the related LivingStatisticsModel entries. KEY is a constant equal
 * to the class's simple name.
 */
package com.youku.crazytogether.app.modules.livehouse_new.model;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * 直播间监控信息统计内容model
 */
public class LivingRoomLogDataInfo implements Serializable {
    public final static String KEY = "LivingRoomLogDataInfo";
    public String event;    // 事件名称
    public String category; // 事件分类
    public long start;      // 开始时间
    public int uid;         // 用户ID
    public int roomId;      // 房间号
    public int roomtype;    // 房间类型
    /**
     * No initializer creates this list, so it stays null until assigned. Java serialization of the
     * record needs the list instance and its elements to be serializable.
     */
    public ArrayList<LivingStatisticsModel> apis;

    public long cost;   // 事件耗时
    public int code;   // 错误码
}
