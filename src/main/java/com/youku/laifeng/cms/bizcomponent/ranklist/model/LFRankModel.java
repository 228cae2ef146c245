/*
 * One entry of a rank list, holding its user, room and rank fields. getDefList gives three entries
 * with every field left at its default: 0, null or false.
 */
package com.youku.laifeng.cms.bizcomponent.ranklist.model;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;

import java.io.Serializable;

public class LFRankModel implements Serializable {
    private static transient /* synthetic */ IpChange $ipChange;
    public int cityId;
    public String cityName;
    public String faceUrl;
    public String faceUrl120;
    public String groupName;
    public boolean hasFans;
    public boolean hasShowing;
    public String nickName;
    public long num;
    public long rankNum;
    public String rankType;
    public long roomId;
    public long userId;
    public int userLevel;

    public static LFRankModel[] getDefList() {
        IpChange ipChange = $ipChange;
        // When AndroidInstantRuntime.support accepts the dispatcher held in $ipChange, the call
        // and its result are handed to it instead of the body below.
        if (AndroidInstantRuntime.support(ipChange, "23008")) {
            return (LFRankModel[])ipChange.ipc$dispatch("23008", new Object[0]);
        }
        return new LFRankModel[]{new LFRankModel(), new LFRankModel(), new LFRankModel()};
    }
}
