/*
 * Wraps an inflated card view for a live gallery and exposes its ViewPager to the presenter. It
 * looks up the pager once in the constructor and rounds the corners of the card's render view. In
 * getViewPager, when AndroidInstantRuntime.support accepts the method id, the call goes to
 * $ipChange instead of returning the field.
 */
package com.youku.laifeng.cms.bizcomponent.gallerytv.view;

import android.support.v4.view.ViewPager;
import android.view.View;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.youku.arch.util.ScrollStateHelper;
import com.youku.arch.v2.view.AbsView;
import com.youku.laifeng.cms.R;
import com.youku.laifeng.cms.bizcomponent.gallerytv.contract.ViewPagerLiveGalleryContract;

public class ViewPagerLiveGalleryView extends AbsView<ViewPagerLiveGalleryContract.Presenter> implements ViewPagerLiveGalleryContract.View<ViewPagerLiveGalleryContract.Presenter> {
    private static transient IpChange $ipChange;

    /**
     * Set once in the constructor from the layout and never reassigned in this class, so
     * getViewPager returns the same instance on every call.
     */
    protected ViewPager mViewPager;

    public ViewPagerLiveGalleryView(View view) {
        super(view);
        mViewPager = view.findViewById(R.id.home_card_one_item_gallery);
        // Clips the whole render view, not just the pager, to a 10dp corner radius converted to
        // pixels for the view's own context.
        ScrollStateHelper.setViewRoundedCorner(getRenderView(), ScrollStateHelper.dp2px(this.getRenderView().getContext(), 10.0F));
    }

    @Override
    public ViewPager getViewPager() {
        IpChange ipChange = $ipChange;
        return AndroidInstantRuntime.support(ipChange, "22913") ? (ViewPager) ipChange.ipc$dispatch("22913", new Object[]{this}) : mViewPager;
    }
}
