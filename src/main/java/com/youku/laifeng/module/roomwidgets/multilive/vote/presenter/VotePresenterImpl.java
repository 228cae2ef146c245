package com.youku.laifeng.module.roomwidgets.multilive.vote.presenter;

import com.youku.laifeng.module.roomwidgets.multilive.vote.model.VoteBean;
import com.youku.laifeng.module.roomwidgets.multilive.vote.model.VoteModel;
import com.youku.laifeng.module.roomwidgets.multilive.vote.model.VoteModelImpl;
import com.youku.laifeng.module.roomwidgets.multilive.vote.model.VoteOptionsBean;
import com.youku.laifeng.module.roomwidgets.multilive.vote.view.VoteView;

import java.util.List;

/**
 * One instance is both the presenter and the listener for both model callbacks, so replies come
 * back to this object.
 */
public class VotePresenterImpl implements VotePresenter, OnVoteLoadListener, OnVoteOptionLoadListener {
    private VoteView mVoteView;
    private VoteModel mVoteModel;

    public VotePresenterImpl(VoteView voteView) {
        mVoteView = voteView;
        mVoteModel = new VoteModelImpl();
    }

    @Override
    public void getVote(String roomId) {
        if (mVoteModel != null) {
            mVoteModel.requestVote(roomId, this);
            mVoteView.showLoading();
        }
    }

    @Override
    public void getVoteOption(String voteId) {
        if (mVoteModel != null) {
            mVoteModel.requestVoteOption(voteId, this);
            mVoteView.showLoading();
        }
    }

    @Override
    public void onVoteSuccess(List<VoteBean> list) {
        // The list is handed to the view before any checks, even when it is null or empty.
        mVoteView.setVoteBean(list);
        if (list != null) {
            if (list.size() == 0) {
                mVoteView.showError();
            } else if (list.size() == 1) {
                VoteBean bean = list.get(0);
                mVoteModel.requestVoteOption(String.valueOf(bean.id), this);
            } else {
                // Two or more votes: show the list and let the user pick.
                mVoteView.showVoteView();
                mVoteView.hideLoading();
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
        // The option data is set before the option views are shown, so they are filled when they
        // appear.
        mVoteView.setVoteOptionBean(voteOptionsBean);
        mVoteView.showOneVoteView();
        mVoteView.showVoteOptionView();
        mVoteView.hideLoading();
    }

    @Override
    public void onOptionException() {

    }
}
