/*
 * Binds one drawer item. After the base init, it copies the Model's live state, flag URL, cover
 * image and nickname into the View. It also registers itself as the render view's click listener
 * and attaches auto tracking built from TrackerUtils parameters under the "all_tracker" key. A
 * click sends the Model's Action through ActionDispatcher, together with the presenter's service
 * and node key.
 */
package com.youku.laifeng.cms.bizcomponent.uniondrawer.presenter;

import android.view.View;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.youku.arch.v2.ItemNode;
import com.youku.arch.v2.view.AbsPresenter;
import com.youku.arch.view.IService;
import com.youku.laifeng.cms.bizcomponent.uniondrawer.contract.LFHorizontalUnionDrawerContract;
import com.youku.laifeng.cms.utils.ActionDispatcher;
import com.youku.laifeng.cms.utils.TrackerUtils;

public class LFHorizontalUnionDrawerPresenter extends AbsPresenter<LFHorizontalUnionDrawerContract.Model, LFHorizontalUnionDrawerContract.View, ItemNode> implements View.OnClickListener, LFHorizontalUnionDrawerContract.Presenter<LFHorizontalUnionDrawerContract.Model, ItemNode> {
    private static transient IpChange $ipChange;

    public LFHorizontalUnionDrawerPresenter(String className, String viewClassName, View view, IService service, String config) {
        super(className, viewClassName, view, service, config);
    }

    @Override
    public void init(ItemNode data) {
        if (AndroidInstantRuntime.support($ipChange, "22781")) {
            $ipChange.ipc$dispatch("22781", new Object[]{this, data});
            return;
        }
        // The base init runs first, and the whole binding below is skipped when mView or mModel is
        // null.
        super.init(data);
        if (this.mView != null && this.mModel != null) {
            LFHorizontalUnionDrawerContract.Model model = this.mModel;
            LFHorizontalUnionDrawerContract.View view = this.mView;
            view.setLiveFlagVisible(this.mModel.isLiving());
            // The flag URL is requested only for a live item; a non-live item just gets its flag
            // hidden.
            if (this.mModel.isLiving()) {
                view.setLiveFlagUrl(model.getLiveFlagUrl());
            }
            view.setCoverImage(this.mModel.getImageUrl());
            view.setNickName(this.mModel.getNickName());
            view.getRenderView().setOnClickListener(this);
            bindAutoTracker(view.getRenderView(), TrackerUtils.getTrackerParams(this.mData), "all_tracker");
        }
    }

    @Override
    public void onClick(View view) {
        if (AndroidInstantRuntime.support($ipChange, "22808")) {
            $ipChange.ipc$dispatch("22808", new Object[]{this, view});
            return;
        }
        // The Action is read from the model at click time, so it reflects the latest parseModel
        // rather than the one in place when init ran.
        ActionDispatcher.dispatch(this.mService, this.mModel.getAction(), this.nodeKey);
    }
}
