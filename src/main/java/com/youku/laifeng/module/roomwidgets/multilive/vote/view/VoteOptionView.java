package com.youku.laifeng.module.roomwidgets.multilive.vote.view;

import com.youku.laifeng.module.roomwidgets.multilive.vote.model.VoteBean;
import com.youku.laifeng.module.roomwidgets.multilive.vote.model.VoteOptionsBean;

import java.util.List;

/**
 * Driven by VotePresenterImpl. onVoteSubmitted is for the single-vote case (its options are
 * shown) and onVoteClosed for several votes (the list is shown); setupAdapter builds the options.
 */
public interface VoteOptionView {
    void showLoading();

    void showContent();

    void showError();

    void showVoteBeans(List<VoteBean> voteBeanList);

    void setVoteOptions(VoteOptionsBean bean);

    void onVoteClosed();

    void setupAdapter();

    void onVoteSubmitted();
}
