/*
 * Callback pair the model uses to deliver one vote's fetched options or to report that fetching
 * them failed.
 */
package com.youku.laifeng.module.roomwidgets.multilive.vote.presenter;

import com.youku.laifeng.module.roomwidgets.multilive.vote.model.VoteOptionsBean;

public interface OnVoteOptionLoadListener {
    void onOptionSuccess(VoteOptionsBean voteOptionsBean);

    void onOptionException();
}
