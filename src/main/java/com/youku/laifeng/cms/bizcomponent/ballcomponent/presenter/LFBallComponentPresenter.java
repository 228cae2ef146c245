/*
 * Connects the ball component's model and view: init pushes the model's cover image to the view
 * and binds tracking parameters taken from the data under the key all_tracker. handleClick
 * forwards the model's action, with this presenter's service and nodeKey, to ActionDispatcher.
 */
package com.youku.laifeng.cms.bizcomponent.ballcomponent.presenter;

import android.view.View;

import com.youku.arch.v2.ItemValueHolder;
import com.youku.arch.v2.view.AbsPresenter;
import com.youku.arch.view.IService;
import com.youku.laifeng.cms.bizcomponent.ballcomponent.contract.LFBallComponentContract;
import com.youku.laifeng.cms.utils.ActionDispatcher;
import com.youku.laifeng.cms.utils.TrackerUtils;

public class LFBallComponentPresenter<D extends ItemValueHolder> extends AbsPresenter<LFBallComponentContract.Model, LFBallComponentContract.View, D>
        implements LFBallComponentContract.Presenter<LFBallComponentContract.Model, D> {
    public LFBallComponentPresenter(String tag, String pageName, View renderView, IService service, String nodeKey) {
        super(tag, pageName, renderView, service, nodeKey);
    }

    /**
     * 初始化函数，View调用
     */
    @Override
    public void init(D data) {
        super.init(data);
        // A missing model or view ends init quietly, leaving no cover set and no tracker bound.
        if (mModel == null) {
            return;
        }
        if (mView == null) {
            return;
        }

        mView.setCoverImg(mModel.getCoverImg());
        bindAutoTracker(mView.getRenderView(), TrackerUtils.getTrackerParams(data), "all_tracker");
    }

    @Override
    public void handleClick() {
        if (mService == null || mModel == null) {
            return;
        }
        // The action may be null if the model never parsed a BasicItemValue; it is passed on
        // unchanged.
        ActionDispatcher.dispatch(mService, mModel.getAction(), nodeKey);
    }
}
