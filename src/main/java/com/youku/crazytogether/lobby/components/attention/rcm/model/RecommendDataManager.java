/*
 * Holds one process-wide list of recommended anchors and a follow count. The instance is made
 * lazily with double-checked locking. setRecommendList copies into the same list object, so a list
 * handed out by getRecommendList sees later changes. clear resets both the list and the count.
 */
package com.youku.crazytogether.lobby.components.attention.rcm.model;

import java.util.ArrayList;
import java.util.List;

/**
 * The recommended anchors held for the "more recommendations" page.
 */
public class RecommendDataManager {

    /**
     * The field is volatile, so a thread that sees it non-null also sees a fully built instance.
     */
    private static volatile RecommendDataManager sInstance;

    /**
     * The list object is never replaced, only cleared and refilled.
     */
    private final List<RecommendResult.RecommendBean> recommendList = new ArrayList<>();

    public static RecommendDataManager getInstance() {
        if (sInstance == null) {
            synchronized (RecommendDataManager.class) {
                if (sInstance == null) {
                    sInstance = new RecommendDataManager();
                }
            }
        }
        return sInstance;
    }

    private int attentionCount;

    public List<RecommendResult.RecommendBean> getRecommendList() {
        return recommendList;
    }

    public void setRecommendList(List<RecommendResult.RecommendBean> list) {
        recommendList.clear();
        // A null list leaves the held list empty.
        if (list != null) {
            recommendList.addAll(list);
        }
    }

    /** The anchors followed from the recommend pages. */
    public int getAttentionCount() {
        return attentionCount;
    }

    public void setAttentionCount(int attentionCount) {
        this.attentionCount = attentionCount;
    }

    public void clear() {
        recommendList.clear();
        attentionCount = 0;
    }
}
