/*
 * Binds a subcategory tag model to its view: init shows the title and makes the whole render view
 * clickable and tracked only when an action exists. A click then passes that action to
 * ActionDispatcher along with this node's key.
 */
package com.youku.laifeng.cms.bizcomponent.subcategorytag.presenter;

import android.view.View;

import com.youku.arch.v2.ItemValueHolder;
import com.youku.arch.v2.view.AbsPresenter;
import com.youku.arch.view.IService;
import com.youku.laifeng.cms.bizcomponent.subcategorytag.contract.LFSubcategoryTagContract;
import com.youku.laifeng.cms.utils.ActionDispatcher;
import com.youku.laifeng.cms.utils.TrackerUtils;

public class LFSubcategoryTagPresenter extends AbsPresenter<LFSubcategoryTagContract.Model, LFSubcategoryTagContract.View, ItemValueHolder> implements LFSubcategoryTagContract.Presenter<LFSubcategoryTagContract.Model, ItemValueHolder>, View.OnClickListener {
    public LFSubcategoryTagPresenter(String pageName, String lazyModuleName, View rootView, IService iService, String nodeKey) {
        super(pageName, lazyModuleName, rootView, iService, nodeKey);
    }

    @Override
    public void init(ItemValueHolder data) {
        super.init(data);
        // The title is set before the action check, so a tag without an action still shows its
        // text but gets no click listener and no auto tracking.
        if (mModel != null) {
            mView.setTag(mModel.getTagTitle());
            if (mModel.getAction() != null) {
                mView.getRenderView().setOnClickListener(this);
                bindAutoTracker(mView.getRenderView(), TrackerUtils.getTrackerParams(mData), "all_tracker");
            }
        }
    }

    @Override
    public void onClick(View v) {
        ActionDispatcher.dispatch(mService, mModel.getAction(), nodeKey);
    }
}
