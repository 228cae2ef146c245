/*
 * Data holder that requestGiftInfo fills from the reward response JSON and hands to its listener;
 * result lists the returned reward entries.
 */
package com.youku.live.laifengcontainer.wkit.widget.novice;

import java.io.Serializable;
import java.util.List;

public class NoviceGiftReceiveModel implements Serializable {
    public List<NoviceGiftInfoModel> result;

    public static class NoviceGiftInfoModel implements Serializable {
        public String gid;
        public String icon;
        public int jumpType;
        public String name;
        public long rewardId;
        public int rewardNum;
        public String rewardTips;
        public int rewardType;
        public String text;
    }
}
