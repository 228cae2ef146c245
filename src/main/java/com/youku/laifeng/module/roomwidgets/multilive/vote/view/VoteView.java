package com.youku.laifeng.module.roomwidgets.multilive.vote.view;

import com.youku.laifeng.module.roomwidgets.multilive.vote.model.VoteBean;
import com.youku.laifeng.module.roomwidgets.multilive.vote.model.VoteOptionsBean;

import java.util.List;

/**
 * Driven by VotePresenterImpl. showOneVoteView is for the single-vote case and showVoteView for
 * several votes.
 */
public interface VoteView {
    void showLoading();

    void hideLoading();

    void showError();

    void setVoteBean(List<VoteBean> voteBeanList);

    void setVoteOptionBean(VoteOptionsBean bean);

    void showVoteView();

    void showVoteOptionView();

    void showOneVoteView();
}
