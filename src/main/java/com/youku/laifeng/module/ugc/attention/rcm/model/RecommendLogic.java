package com.youku.laifeng.module.ugc.attention.rcm.model;

import com.youku.crazytogether.lobby.components.attention.rcm.model.AttentionRequest;
import com.youku.laifeng.baselib.commonwidget.follow.FollowCallback;

/**
 * Follows a recommended anchor through the recommendation lists' follow request and hands the
 * server's answer to the listener.
 */
public class RecommendLogic implements IRecommendLogic {

    @Override
    public void attention(String anchorId, String roomId, final RecommendAttListener listener) {
        new AttentionRequest().follow(anchorId, roomId, new FollowCallback() {
            @Override
            public void onSuccess(String desc) {
                listener.attentionSuccess(desc);
            }

            @Override
            public void onFailure(String desc) {
                listener.attentionFailed(desc);
            }
        });
    }
}
