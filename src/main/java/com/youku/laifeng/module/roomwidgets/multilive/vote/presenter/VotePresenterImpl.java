/*
 * Connects the vote view to the model: it issues requests, shows the loading state and turns the
 * model's callbacks into view updates. The size of a room's vote list decides what follows: a null
 * or empty list shows an error, a single vote triggers an automatic option fetch for that vote,
 * and several votes close voting and show content. Option results fill the view's options, mark it
 * submitted, set up its adapter and show content.
 */
package com.youku.laifeng.module.roomwidgets.multilive.vote.presenter;

import com.youku.laifeng.module.roomwidgets.multilive.vote.model.VoteBean;
import com.youku.laifeng.module.roomwidgets.multilive.vote.model.VoteModel;
import com.youku.laifeng.module.roomwidgets.multilive.vote.model.VoteModelImpl;
import com.youku.laifeng.module.roomwidgets.multilive.vote.model.VoteOptionsBean;
import com.youku.laifeng.module.roomwidgets.multilive.vote.view.VoteOptionView;

import java.util.List;

public class VotePresenterImpl implements VotePresenter, OnVoteLoadListener, OnVoteOptionLoadListener {
    private VoteOptionView mVoteView;
    private VoteModel mVoteModel;

    public VotePresenterImpl(VoteOptionView voteView) {
        mVoteView = voteView;
        mVoteModel = new VoteModelImpl();
    }

    @Override
    public void loadVoteList(String roomId) {
        if (mVoteModel != null) {
            mVoteModel.requestVote(roomId, this);
            mVoteView.showLoading();
        }
    }

    @Override
    public void loadVoteOptions(String voteId) {
        if (mVoteModel != null) {
            mVoteModel.requestVoteOption(voteId, this);
            mVoteView.showLoading();
        }
    }

    @Override
    public void onVoteSuccess(List<VoteBean> list) {
        // The list reaches showVoteBeans before any check, so a null or empty list is passed to
        // the view too.
        mVoteView.showVoteBeans(list);
        if (list != null) {
            if (list.size() == 0) {
                mVoteView.showError();
            } else if (list.size() == 1) {
                VoteBean bean = list.get(0);
                // The single vote's id becomes the voteId string, and its result arrives in
                // onOptionSuccess on this same object.
                mVoteModel.requestVoteOption(String.valueOf(bean.id), this);
            } else {
                mVoteView.onVoteClosed();
                mVoteView.showContent();
            }
        } else {
            mVoteView.showError();
        }
    }

    @Override
    public void onVoteException() {
        mVoteView.showError();
    }

    @Override
    public void onOptionSuccess(VoteOptionsBean voteOptionsBean) {
        mVoteView.setVoteOptions(voteOptionsBean);
        mVoteView.onVoteSubmitted();
        mVoteView.setupAdapter();
        mVoteView.showContent();
    }

    @Override
    public void onOptionException() {

    }
}
