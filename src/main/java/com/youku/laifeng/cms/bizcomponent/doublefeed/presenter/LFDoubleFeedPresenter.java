/*
 * Binds one double-feed live card: init copies each model field onto the view, attaches the
 * tracker, then reads "resetSwitchNum" from the hosting fragment's arguments into switchNum. A
 * click on the view calls jumpToRoom, which sends the model's action, nodeKey and that switchNum
 * to ActionDispatcher. The two methods share switchNum, so jumpToRoom before init, or after an
 * init that found no model, passes the field's default of 0.
 */
package com.youku.laifeng.cms.bizcomponent.doublefeed.presenter;

import android.util.Log;
import android.view.View;

import com.youku.arch.v2.ItemValueHolder;
import com.youku.arch.v2.view.AbsPresenter;
import com.youku.arch.view.IService;
import com.youku.laifeng.cms.bizcomponent.doublefeed.contract.LFDoubleFeedContract;
import com.youku.laifeng.cms.utils.ActionDispatcher;
import com.youku.laifeng.cms.utils.TrackerUtils;

public class LFDoubleFeedPresenter<D extends ItemValueHolder> extends AbsPresenter<LFDoubleFeedContract.Model, LFDoubleFeedContract.View, D> implements LFDoubleFeedContract.Presenter<LFDoubleFeedContract.Model, D> {

    /**
     * Written only at the end of init and read only by jumpToRoom.
     */
    private int switchNum;

    public LFDoubleFeedPresenter(String nodeKey, String propKey, View itemView, IService service, String token) {
        super(nodeKey, propKey, itemView, service, token);
    }

    @Override
    public void init(D data) {
        super.init(data);
        LFDoubleFeedContract.Model model = mModel;
        // With no model, nothing is bound, no tracker is attached and switchNum keeps its previous
        // value.
        if (model == null) {
            return;
        }
        Log.e("fornia", "cms LFDoubleFeedPresenter"
                + mModel.getCoverImg() + "  "
                + mModel.getLiveState() + "  "
                + mModel.getCoverImg() + "  "
                + mModel.getLabel() + "  "
                + mModel.getAnchorName() + "  "
                + mModel.getAreaName() + "  "
                + mModel.getUserCount() + "  "
                + "" + ((mModel.getSubscripts() == null) ? "0" : mModel.getSubscripts().size()));
        mView.setCoverImage(mModel.getCoverImg());
        mView.setStatus(mModel.getLiveState());
        mView.setLabel(mModel.getLabel());
        mView.setAnchorName(mModel.getAnchorName());
        mView.setAreaName(mModel.getAreaName());
        mView.setViewerNum(mModel.getUserCount());
        // setViewerNum and setViewerCount both write the same viewer TextView in LFDoubleFeedView,
        // so a non-empty play-number string called afterwards replaces the user count.
        mView.setSubscripts(mModel.getSubscripts());
        mView.setViewerCount(mModel.getPlayNumStr());


        bindTrackerToView(mView.getRenderView(), data);

        // A missing key yields 0.
        switchNum = data.getPageContext().getFragment().getArguments().getInt("resetSwitchNum", 0);
    }

    @Override
    public void jumpToRoom() {
        // Clicks that arrive before a service or model exists are dropped.
        if (mService == null || mModel == null) {
            return;
        }
        ActionDispatcher.dispatch(mService, mModel.getAction(), nodeKey,switchNum);
    }

    private void bindTrackerToView(View renderView, ItemValueHolder data) {
        // Tracker params come from the whole item holder and are registered under the
        // "all_tracker" key.
        bindAutoTracker(renderView,TrackerUtils.getTrackerParams(data),"all_tracker");
    }
}
