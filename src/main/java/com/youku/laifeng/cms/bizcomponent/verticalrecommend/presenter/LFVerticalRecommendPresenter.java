/*
 * Presenter for the vertical recommend card. The constructor makes the card's root view call
 * onClick. init pushes the model's image URL, anchor name and badge list into the view and binds
 * exposure tracking. A click dispatches the model's action through the service together with this
 * node's key.
 */
package com.youku.laifeng.cms.bizcomponent.verticalrecommend.presenter;

import android.view.View;

import com.youku.arch.v2.ItemValueHolder;
import com.youku.arch.v2.view.AbsPresenter;
import com.youku.arch.view.IService;
import com.youku.laifeng.cms.bizcomponent.verticalrecommend.contract.LFVerticalRecommendContract;
import com.youku.laifeng.cms.utils.ActionDispatcher;
import com.youku.laifeng.cms.utils.TrackerUtils;

/**
 * 主播推荐presenter
 */
public class LFVerticalRecommendPresenter extends AbsPresenter<LFVerticalRecommendContract.Model, LFVerticalRecommendContract.View, ItemValueHolder>
        implements View.OnClickListener, LFVerticalRecommendContract.Presenter<LFVerticalRecommendContract.Model, ItemValueHolder> {

    public LFVerticalRecommendPresenter(String modelClassName, String viewClassName, View view, IService iService, String config) {
        super(modelClassName, viewClassName, view, iService, config);
        if (view != null) {
            view.setOnClickListener(this);
        }
    }

    /**
     * 初始化
     *
     * @param itemValue node标签
     */
    @Override
    public void init(ItemValueHolder itemValue) {

        super.init(itemValue);

        // If super.init did not leave both a view and a model, nothing is bound and the card keeps
        // what it showed before.
        if (mView == null || mModel == null) {
            return;
        }

        LFVerticalRecommendContract.Model model = mModel;

        LFVerticalRecommendContract.View view = mView;

        view.setCoverImage(model.getImageUrl());

        view.setNickName(model.getAnchorName());

        view.setSubscriptModels(model.getSubscriptModels());

        // Tracking parameters are built from the raw item data and bound to the whole render view
        // under the "all_tracker" key.
        bindAutoTracker(view.getRenderView(), TrackerUtils.getTrackerParams(mData), "all_tracker");

    }

    @Override
    public void onClick(View v) {
        // The click target is always the card's root view, so a tap anywhere on the card runs the
        // same action.
        ActionDispatcher.dispatch(mService, mModel.getAction(), nodeKey);
    }
}
