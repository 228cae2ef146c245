package com.youku.crazytogether.app.modules.lobby.attention_rcm.view;

import com.youku.crazytogether.lobby.components.attention.rcm.model.RecommendResult;

/**
 * The attention recommend page as its presenter drives it.
 */
public interface MvpView extends com.youku.crazytogether.app.base.mvp.MvpView {

    void showRecommendations(RecommendResult result);

    void showLoading(String message);
}
