/*
 * Entry points for starting to load a room's vote list or one vote's options.
 */
package com.youku.laifeng.module.roomwidgets.multilive.vote.presenter;

public interface VotePresenter {
    void loadVoteList(String roomId);

    void loadVoteOptions(String mvoteId);
}
