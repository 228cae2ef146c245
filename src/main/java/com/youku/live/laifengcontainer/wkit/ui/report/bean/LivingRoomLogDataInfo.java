/*
 * Serializable record of one room event: category, event, code, start and cost, room and user ids,
 * room type, and a list of LivingStatisticsModel entries under apis, plus a KEY name constant.
 */
package com.youku.live.laifengcontainer.wkit.ui.report.bean;

import com.youku.laifeng.baselib.support.model.LivingStatisticsModel;

import java.io.Serializable;
import java.util.ArrayList;

public class LivingRoomLogDataInfo implements Serializable {
    public ArrayList<LivingStatisticsModel> apis;
    public String category;
    public int code;
    public long cost;
    public String event;
    public static final String KEY = "LivingRoomLogDataInfo";
    public long roomId;
    public int roomtype;
    public long start;
    public long uid;
}
