/*
 * Data holder that requestNoviceGiftList fills from the response JSON. The helper checks newer and
 * todayStatus, and the dialog picks the mission whose id equals canRewardId.
 */
package com.youku.live.laifengcontainer.wkit.widget.novice;

import java.io.Serializable;
import java.util.List;

public class NoviceGiftModel implements Serializable {
    public long canRewardId;
    public int doneDays;
    public List<MissionsModel> missions;
    public boolean newer;
    public String title;
    /**
     * The helper treats 1 as "already claimed today".
     */
    public int todayStatus;

    public static class MissionsModel implements Serializable {
        public String icon;
        public long id;
        public String name;
        public String rewardName;
        public int rewardNum;
        public int rewardStatus;
        public String rewardTips;
    }
}
