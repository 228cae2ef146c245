package com.youku.laifeng.module.ugc.attention.rcm.model;

/**
 * Follows a recommended anchor (by anchor id and room id, as decimal strings).
 */
public interface IRecommendLogic {
    void attention(String anchorId, String roomId, RecommendAttListener listener);
}
