/*
 * Serializable record of one living-room log entry: scene and event names, start time and
 * duration, room, user, result code, room type and a list of LivingStatisticsModel entries.
 */
package com.youku.laifeng.module.roomwidgets.report.bean;

import com.youku.laifeng.baselib.support.model.LivingStatisticsModel;

import java.io.Serializable;
import java.util.ArrayList;

public class LivingRoomLogDataInfo implements Serializable {
	public static final String KEY = "LivingRoomLogDataInfo";

	/**
	 * 场景，用于区分不同的上报
	 */
	public String category;

	/**
	 * 事件名称
	 */
	public String event;

	/**
	 * 记录开始上报的时间
	 */
	public long start;

	/**
	 * 持续的时间长度
	 */
	public long cost;

	public int roomId;

	public int uid;

	public int code;

	/**
	 * Holds a list of LivingStatisticsModel entries attached to this log entry.
	 */
	public ArrayList<LivingStatisticsModel> apis;

	public int roomtype;
}
