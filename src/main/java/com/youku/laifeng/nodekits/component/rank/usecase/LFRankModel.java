/*
 * One entry of a rank list: the user's name, avatar URLs, level and id, the rank values, city,
 * room, group name and two flags; getDefList supplies three blank entries.
 */
package com.youku.laifeng.nodekits.component.rank.usecase;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class LFRankModel implements Serializable {
    private static transient IpChange $ipChange;

    public String nickName;
    public String faceUrl;
    public String faceUrl120;
    public int userLevel;
    public long num;
    public String rankType;
    public long rankNum;
    public int cityId;
    public String cityName;
    public long userId;
    public long roomId;
    public boolean hasFans;
    public boolean hasShowing;
    public String groupName;

    public static List<LFRankModel> getDefList() {
        IpChange change = $ipChange;
        // A registered replacement, when supported for this key, gives the list instead, cast to a
        // raw List.
        if (AndroidInstantRuntime.support(change, "16977")) {
            return (List) change.ipc$dispatch("16977", new Object[0]);
        }
        // Each entry keeps field defaults: null strings, zero numbers, false flags.
        List<LFRankModel> list = new ArrayList<>(3);
        list.add(new LFRankModel());
        list.add(new LFRankModel());
        list.add(new LFRankModel());
        return list;
    }
}
