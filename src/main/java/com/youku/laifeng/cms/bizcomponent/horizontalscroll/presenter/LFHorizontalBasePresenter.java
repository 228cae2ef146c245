/*
 * Binds a horizontal scrolling card. It connects the view's RecyclerView to the component's inner
 * adapter, copies the title and icon from the model into the view, and binds click and exposure
 * tracking. It remembers the last bound item so the list scrolls back to the start only when a
 * different item is bound.
 */
package com.youku.laifeng.cms.bizcomponent.horizontalscroll.presenter;

import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.youku.arch.v2.ComponentNode;
import com.youku.arch.v2.ItemValueHolder;
import com.youku.arch.v2.view.AbsPresenter;
import com.youku.arch.view.IService;
import com.youku.laifeng.cms.bizcomponent.horizontalscroll.contract.LFHorizontalBaseContract;
import com.youku.laifeng.cms.utils.TrackerUtils;

public class LFHorizontalBasePresenter<M extends LFHorizontalBaseContract.Model, V extends LFHorizontalBaseContract.View> extends AbsPresenter<M, V, ItemValueHolder>  implements LFHorizontalBaseContract.Presenter<M, ItemValueHolder> {


    private static transient IpChange $ipChange;
    private RecyclerView.RecycledViewPool mRecycledViewPool;
    /**
     * This is private and separate from the subclass field of the same name. It only serves the
     * "different item" check in init.
     */
    private ItemValueHolder currentItem;
    public LFHorizontalBasePresenter(String serviceId, String event, View rootView, IService service, String type) {
        super(serviceId, event, rootView, service, type);
    }

    public LFHorizontalBasePresenter(M model, V view, IService service, String type) {
        super(model, view, service, type);
    }

    @Override
    public void init(ItemValueHolder data) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "23079")) {
            ipChange.ipc$dispatch("23079", new Object[]{this, data});
            return;
        }
        // The super call runs before the null check, so the superclass sees a null item too.
        super.init(data);
        if (data == null) {
            return;
        }
        ComponentNode container = data.getComponent();
        if (container != null && mView.getRecyclerView() != null) {
            // The page fragment's RecycledViewPool is shared once per presenter, so the nested
            // horizontal list can reuse view holders from the page's main list. If no fragment or
            // list exists yet, it is retried on the next init.
            if (mRecycledViewPool == null && data.getPageContext().getFragment() != null &&
                    data.getPageContext().getFragment().getRecyclerView() != null) {
                mRecycledViewPool = data.getPageContext().getFragment().getRecyclerView().getRecycledViewPool();
                mView.getRecyclerView().setRecycledViewPool(mRecycledViewPool);
            }
            // swapAdapter with false keeps the current child views rather than removing and
            // recycling them. The title and visibility are then set from a model parsed for this
            // item.
            mView.getRecyclerView().swapAdapter(container.getInnerAdapter(), false);
            if (mModel != null) {
                mView.setTitleAndIcon(mModel.getTitleName(), mModel.getIconUrl());
                mView.setTitleVisible(mModel.isShowTitle());
            }
        }
        // A rebind with the same holder keeps the user's scroll position. A new holder starts at
        // position 0.
        if (data != currentItem) {
            mView.scrollToStart();
        }
        currentItem = data;

        if (mView != null && mModel != null) {
            // The tracker params come from mData, which was set by super.init, and are bound under
            // the "all_tracker" key on the card's render view.
            bindAutoTracker(mView.getRenderView(), TrackerUtils.getTrackerParams(mData), "all_tracker");
        }
    }
}
