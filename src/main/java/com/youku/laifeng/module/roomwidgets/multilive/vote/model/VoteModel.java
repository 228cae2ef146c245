/*
 * Declares the two asynchronous vote fetches: a room's vote list by room ID and one vote's options
 * by vote ID, each reporting back through its own listener interface.
 */
package com.youku.laifeng.module.roomwidgets.multilive.vote.model;

import com.youku.laifeng.module.roomwidgets.multilive.vote.presenter.OnVoteLoadListener;
import com.youku.laifeng.module.roomwidgets.multilive.vote.presenter.OnVoteOptionLoadListener;

public interface VoteModel {
    /**
     * 获取投票数据
     *
     * @param roomId 房间ID
     */
    void requestVote(String roomId, OnVoteLoadListener onRoomLoadListener);

    /**
     * 获取投票选项数据
     */
    void requestVoteOption(String voteId, OnVoteOptionLoadListener listener);
}
