/*
 * Holds one task as Java-serializable public fields: four display strings and three step numbers.
 * They are filled either through the full constructor or one by one after the empty constructor.
 */
package com.youku.laifeng.module.lfactorliveroom.livehouse.actor.model;

import java.io.Serializable;

/**
 * 任务
 */
public class ActorMissionModel implements Serializable {

    public ActorMissionModel() {
    }

    /**
     * Each argument goes to the field of the same name, in the order the fields are declared.
     */
    public ActorMissionModel(String missionName, String missionSubName, String missionDesc, String rewardDesc, int processStepNum, int stepValue, int completeStepValue) {
        this.missionName = missionName;
        this.missionSubName = missionSubName;
        this.missionDesc = missionDesc;
        this.rewardDesc = rewardDesc;

        this.processStepNum = processStepNum;
        this.stepValue = stepValue;
        this.completeStepValue = completeStepValue;
    }
    //任务名称
    public String missionName;
    //任务副标题
    public String missionSubName;
    //任务描述
    public String missionDesc;
    //奖励text
    public String rewardDesc;
    //第几步
    public int processStepNum;
    //每一步的值
    public int stepValue;
    //完成度
    public int completeStepValue;
}
