package com.youku.laifeng.module.roomwidgets.multilive.vote.presenter;

public interface VotePresenter {
    void getVote(String roomId);

    void getVoteOption(String mvoteId);
}
