/*
 * Drives the voice feed card. init copies every model value into the view, binds exposure tracking
 * to the card's root view and reads the switch count from the hosting fragment's arguments. A
 * later click on the view calls jumpToRoom, which hands the model's action, the node key and that
 * count to the dispatcher.
 */
package com.youku.laifeng.cms.bizcomponent.voicefeed.presenter;

import android.view.View;

import com.youku.arch.v2.ItemValueHolder;
import com.youku.arch.v2.view.AbsPresenter;
import com.youku.arch.view.IService;
import com.youku.laifeng.cms.bizcomponent.voicefeed.contract.LFVoiceFeedContract;
import com.youku.laifeng.cms.utils.ActionDispatcher;
import com.youku.laifeng.cms.utils.TrackerUtils;

public class LFVoiceFeedPresenter<D extends ItemValueHolder> extends
        AbsPresenter<LFVoiceFeedContract.Model, LFVoiceFeedContract.View, D> implements
        LFVoiceFeedContract.Presenter<LFVoiceFeedContract.Model, D> {
    private int switchNum;

    public LFVoiceFeedPresenter(String className, String viewClassName, View view, IService service, String config) {
        super(className, viewClassName, view, service, config);
    }

    @Override
    public void init(D data) {
        super.init(data);
        // If the model is still null after super.init, nothing is bound and switchNum keeps its
        // previous value.
        if (mModel == null) {
            return;
        }
        mView.setCoverImage(mModel.getCoverImg());
        mView.setStatus(mModel.getLiveState());
        mView.setLabel(mModel.getLabel());
        mView.setAnchorName(mModel.getAnchorName());
        mView.setAreaName(mModel.getAreaName());
        mView.setUserCount(mModel.getUserCount());
        mView.setSubscriptList(mModel.getSubscriptList());
        // setPlayNum runs after setUserCount, and in LFVoiceFeedView both write the same text
        // view, so a non-empty play number replaces the user count.
        mView.setPlayNum(mModel.getPlayNumStr());
        mView.setCardData(mModel.getData());
        bindTracker(mView.getRenderView(), data);
        // Defaults to 0 when the arguments hold no resetSwitchNum entry.
        switchNum = data.getPageContext().getFragment().getArguments().getInt("resetSwitchNum", 0);
    }

    @Override
    public void jumpToRoom() {
        if (mService != null && mModel != null) {
            ActionDispatcher.dispatch(mService, mModel.getAction(), nodeKey, switchNum);
        }
    }

    private void bindTracker(View view, ItemValueHolder data) {
        bindAutoTracker(view, TrackerUtils.getTrackerParams(data), "all_tracker");
    }
}
