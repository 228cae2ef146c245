/*
 * Binds the double-drawer card. init pushes every model value into the view, attaches
 * auto-tracking to the card's render view, and reads a switch count from the hosting fragment's
 * arguments. jumpToRoom later hands the model's action and that count to ActionDispatcher.
 */
package com.youku.laifeng.cms.bizcomponent.doubledrawer.presenter;

import android.os.Bundle;
import android.util.Log;
import android.view.View;

import com.youku.arch.v2.ItemValueHolder;
import com.youku.arch.v2.view.AbsPresenter;
import com.youku.arch.view.IService;
import com.youku.laifeng.cms.bizcomponent.doubledrawer.contract.LFDoubleDrawerContract;
import com.youku.laifeng.cms.utils.ActionDispatcher;
import com.youku.laifeng.cms.utils.TrackerUtils;

public class LFDoubleDrawerPresenter<D extends ItemValueHolder> extends AbsPresenter<LFDoubleDrawerContract.Model, LFDoubleDrawerContract.View, D> implements LFDoubleDrawerContract.Presenter<LFDoubleDrawerContract.Model, D> {

    /**
     * Set from the fragment argument "resetSwitchNum" in init, with 0 when the key is absent. It
     * is used only when dispatching the jump, so it stays 0 if jumpToRoom runs before init.
     */
    private int switchNum;

    public LFDoubleDrawerPresenter(String nodeKey, String nodeName, android.view.View renderView,
                                   IService service, String kubusId) {
        super(nodeKey, nodeName, renderView, service, kubusId);
    }

    @Override
    public void init(D data) {
        super.init(data);
        Log.e("fornia", "cms LFDoubleDrawerPresenter" + mModel.getCoverImg() + "  " + mModel.getLiveState() + "  " +
                mModel.getCoverImg() + "  " + mModel.getLabel() + "" + "  " + mModel.getAnchorName() + "  " + mModel.getAreaName() + "  " + mModel.getUserCount() + "  " + "" + (mModel.getSubscripts() == null ? "0" : mModel.getSubscripts().size()));
        // Text setters receive "" for missing fields because the model getters default to it,
        // while the cover image and the subscripts can arrive as null.
        mView.setCoverImg(mModel.getCoverImg());
        mView.setStatus(mModel.getLiveState());
        mView.setLabel(mModel.getLabel());
        mView.setAnchorName(mModel.getAnchorName());
        mView.setAreaName(mModel.getAreaName());
        mView.setUserCount(mModel.getUserCount());
        mView.setSubscripts(mModel.getSubscripts());
        mView.setPlayNumStr(mModel.getPlayNumStr());
        // 埋点
        bindTracker(mView.getRenderView(), data);
        Bundle bundle = data.getPageContext().getFragment().getArguments();
        switchNum = bundle.getInt("resetSwitchNum", 0);
    }

    @Override
    public void jumpToRoom() {
        // The tap is ignored when there is no service or model; a null action is still passed on
        // unchanged.
        if (mService != null && mModel != null) {
            ActionDispatcher.dispatch(mService, mModel.getAction(), nodeKey, switchNum);
        }
    }

    /**
     * 埋点
     */
    private void bindTracker(View renderView, ItemValueHolder data) {
        bindAutoTracker(renderView, TrackerUtils.getTrackerParams(data), "all_tracker");
    }
}
