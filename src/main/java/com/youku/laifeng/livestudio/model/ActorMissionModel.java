/*
 * Serializable holder for one mission's texts (name, sub-name, description, reward) and its three
 * progress numbers. The empty constructor leaves every field at its default, null or 0, while the
 * other constructor sets all seven fields from its arguments in declaration order.
 */
package com.youku.laifeng.livestudio.model;

import java.io.Serializable;

public class ActorMissionModel implements Serializable {
    public String missionName;
    public String missionSubName;
    public String missionDesc;
    public String rewardDesc;

    public int processStepNum;    // 进度步数
    public int stepValue;    // 每步值
    public int completeStepValue;    // 完成值

    public ActorMissionModel() {
    }

    public ActorMissionModel(String missionName, String missionSubName, String missionDesc, String rewardDesc,
            int processStepNum, int stepValue, int completeStepValue) {
        this.missionName = missionName;
        this.missionSubName = missionSubName;
        this.missionDesc = missionDesc;
        this.rewardDesc = rewardDesc;
        this.processStepNum = processStepNum;
        this.stepValue = stepValue;
        this.completeStepValue = completeStepValue;
    }
}
