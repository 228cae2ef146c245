/*
 * Binds one voice-drawer card. init pushes the model's values into the view, registers tracking on
 * the rendered view, and reads a switch count from the host fragment's arguments. Taps on the view
 * reach jumpToRoom, which dispatches the model's action with that count, so the count stays 0
 * until init has run.
 */
package com.youku.laifeng.cms.bizcomponent.voicedrawer.presenter;

import android.os.Bundle;
import android.view.View;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.youku.arch.v2.ItemValueHolder;
import com.youku.arch.v2.view.AbsPresenter;
import com.youku.arch.view.IService;
import com.youku.laifeng.cms.bizcomponent.voicedrawer.contract.LFVoiceDrawerContract;
import com.youku.laifeng.cms.utils.ActionDispatcher;
import com.youku.laifeng.cms.utils.TrackerUtils;

public class LFVoiceDrawerPresenter<D extends ItemValueHolder> extends AbsPresenter<LFVoiceDrawerContract.Model,
        LFVoiceDrawerContract.View, D> implements LFVoiceDrawerContract.Presenter<LFVoiceDrawerContract.Model, D> {
    /**
     * Instant-patch hook. In each method, when the runtime reports a patch for that method's id,
     * the call is forwarded there and the body below is skipped.
     */
    private static transient IpChange $ipChange;

    /**
     * Holds the resetSwitchNum fragment argument read in init, or 0 when that argument is absent.
     */
    private int switchNum;

    public LFVoiceDrawerPresenter(String pageName, String sourceModule, View view, IService service, String spmPrefix) {
        super(pageName, sourceModule, view, service, spmPrefix);
    }

    @Override
    public void init(D data) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "22010")) {
            change.ipc$dispatch("22010", new Object[]{this, data});
            return;
        }
        super.init(data);
        // Each value goes to the setter that shows it. The cover image URL is stored through
        // setLiveState, and the area name is shown through setCoverImg. The user count and then
        // the play number both write the same viewer-count text, so a non-empty play number wins.
        mView.setLiveState(mModel.getCoverImg());
        mView.setStatus(mModel.getLiveState());
        mView.setLabel(mModel.getLabel());
        mView.setAnchorName(mModel.getAnchorName());
        mView.setCoverImg(mModel.getAreaName());
        mView.setAreaName(mModel.getUserCount());
        mView.setSubscripts(mModel.getSubscriptList());
        mView.setUserCount(mModel.getPlayNum());
        mView.setData(mModel.getData());
        bindTracker(mView.getRenderView(), data);

        Bundle bundle = data.getPageContext().getFragment().getArguments();
        switchNum = bundle.getInt("resetSwitchNum", 0);
    }

    @Override
    public void jumpToRoom() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "22017")) {
            change.ipc$dispatch("22017", new Object[]{this});
            return;
        }
        if (mService == null || mModel == null) {
            return;
        }

        // nodeKey and the switch count travel with the model's action.
        ActionDispatcher.dispatch(mService, mModel.getAction(), nodeKey, switchNum);
    }

    private void bindTracker(View view, ItemValueHolder card) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "22042")) {
            change.ipc$dispatch("22042", new Object[]{this, view, card});
            return;
        }

        bindAutoTracker(view, TrackerUtils.getTrackerParams(card), "all_tracker");
    }

}
