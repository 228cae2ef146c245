package com.youku.laifeng.makingfriends.model;

import java.io.Serializable;

/**
 * model_name: 任务活动信息
 */
public class TaskModel implements Serializable {

    // 活动配置的唯一id
    public long activityId;

    // 任务配置的唯一id
    public long missionId;
    // 任务发起人的yt id
    public long anchorYtid;
    // 用户id
    public long ytid;
    // 任务状态，-1 表示未设置
    public long missionStatus = -1;
    // 完成进度数
    public long process;
    // 完成所需计次目标
    public long goalValue;
    // 任务达成数
    public long completeRounds;
    // 当前完成值
    public long completeValue;
    // 奖励状态
    public long rewardStatus;
    // 奖励阶梯的第几阶
    public long rewardStepNum;

    // 截止时间戳
    public long endTimestamp;
    // 结束时间戳
    public long finishTimestamp;
    // 用户任务记录id
    public long userMissionRecordId;
}
