/*
 * Callback pair the model uses to deliver a fetched vote list or to report that fetching it
 * failed.
 */
package com.youku.laifeng.module.roomwidgets.multilive.vote.presenter;

import com.youku.laifeng.module.roomwidgets.multilive.vote.model.VoteBean;

import java.util.List;

public interface OnVoteLoadListener {
    void onVoteSuccess(List<VoteBean> list);

    void onVoteException();
}
