package com.youku.laifeng.module.ugc.attention.rcm.model;

import com.youku.crazytogether.lobby.components.attention.rcm.model.RecommendResult;

import java.util.List;

/**
 * What the recommended-follow page shares with the attention tab while it is open: the anchors it
 * recommends and how many of them the user has followed there. release() empties both.
 */
public class RecommendData {

    private static volatile RecommendData sInstance;

    private int attentionCount;
    private List<RecommendResult.RecommendBean> recommendBeanList;

    public static RecommendData getInstance() {
        if (sInstance == null) {
            synchronized (RecommendData.class) {
                if (sInstance == null) {
                    sInstance = new RecommendData();
                }
            }
        }
        return sInstance;
    }

    public int getAttentionCount() {
        return attentionCount;
    }

    public void setAttentionCount(int attentionCount) {
        this.attentionCount = attentionCount;
    }

    public List<RecommendResult.RecommendBean> getRecommendBeanList() {
        return recommendBeanList;
    }

    public void setRecommendBeanList(List<RecommendResult.RecommendBean> recommendBeanList) {
        this.recommendBeanList = recommendBeanList;
    }

    public void release() {
        attentionCount = 0;
        recommendBeanList = null;
    }
}
