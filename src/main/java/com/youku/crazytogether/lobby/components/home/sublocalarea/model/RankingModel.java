/*
 * Serializable record of one ranked user, with room, rank, city and avatar fields that
 * RankingCardView fills from JSON.
 */
package com.youku.crazytogether.lobby.components.home.sublocalarea.model;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;

import java.io.Serializable;

/**
 * Desc  : 日周月榜对应的数据模型
 */

public class RankingModel implements Serializable {
    private static transient IpChange $ipChange;

    public long roomId;
    public String rankType;
    public long rankNum;
    public long userId;
    public String nickName;
    public String faceUrl;
    public String faceUrl120;
    public boolean hasFans;
    public boolean hasShowing;
    public long num;
    public int cityId;
    public String groupName;
    public String cityName;
    public int userLevel;

    public static RankingModel[] getDefList(){
        IpChange change = $ipChange;
        if(AndroidInstantRuntime.support(change, "29433")){
            return (RankingModel[]) change.ipc$dispatch("29433", new Object[0]);
        }
        // Each call returns a new array of three fresh, empty models, so callers may overwrite its
        // slots. RankingCardView uses it for its three blank grid slots.
        return new RankingModel[]{new RankingModel(), new RankingModel(), new RankingModel()};
    }
}
