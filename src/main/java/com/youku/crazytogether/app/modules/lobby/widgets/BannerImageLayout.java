/*
 * Wraps a ConvenientBanner, inflated into this FrameLayout, and feeds it a list of DiscoveryADData
 * pages. Page holders read mFrom when they are created, so a setFrom call only affects holders
 * created after it. setData uses the list size to choose looping, indicator dots and auto-scroll.
 * startAutoScroll and stopAutoScroll start and stop a five-second turn on the same banner. Most
 * methods first hand off to the $ipChange hook when it supports their key.
 */
package com.youku.crazytogether.app.modules.lobby.widgets;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.youku.crazytogether.app.modules.lobby.model.DiscoveryADData;
import com.youku.crazytogether.app.widgets.convenientbanner.ConvenientBanner;
import com.youku.crazytogether.app.widgets.convenientbanner.holder.CBViewHolderCreator;
import com.youku.laifeng.core.R;

import java.util.List;

/**
 * Recommend View
 */

public class BannerImageLayout extends FrameLayout {
    private static transient IpChange $ipChange;
    private Context mContext;

    public BannerImageLayout(Context context) {
        // Delegates to the two-argument constructor, which inflates the layout through init.
        this(context, null);
    }

    private View mView;
    private ConvenientBanner banner;
    private List<DiscoveryADData> adList;

    public BannerImageLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        // mContext must be set before init, because init inflates with it.
        mContext = context;
        init();
    }

    private int mFrom;

    public void setFrom(int from) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "2863")) {
            change.ipc$dispatch("2863", new Object[]{this, from});
            return;
        }
        this.mFrom = from;
    }

    private void init() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "2911")) {
            change.ipc$dispatch("2911", new Object[]{this});
            return;
        }
        // With attachToRoot true, the layout is added under this view and the returned view is
        // this layout itself, so later findViewById calls search its children.
        mView = LayoutInflater.from(mContext).inflate(R.layout.lf_layout_broadcast_recommend_cover_item, this, true);
        banner = (ConvenientBanner) mView.findViewById(R.id.convenientBanner);
    }

    public void setData(List<DiscoveryADData> list) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "2921")) {
            change.ipc$dispatch("2921", new Object[]{this, list});
            return;
        }
        // The banner is looked up again from mView on every call instead of reusing the reference
        // found in init.
        banner = null;
        banner = (ConvenientBanner) mView.findViewById(R.id.convenientBanner);
        adList = list;
        // The anonymous creator builds a LocalImageHolderView with the mFrom value current at the
        // moment each holder is made.
        banner.setPages(new CBViewHolderCreator<LocalImageHolderView>() {
                     private static transient IpChange $ipChange;

                     @Override
                     public LocalImageHolderView createHolder() {
                         return createBannerHolder();
                     }

                     public LocalImageHolderView createBannerHolder() {
                         IpChange change = $ipChange;
                         if (AndroidInstantRuntime.support(change, "2824")) {
                             return (LocalImageHolderView) change.ipc$dispatch("2824", new Object[]{this});
                         }
                         return new LocalImageHolderView(mFrom);
                     }
                 }
                , adList);

        // size() is called on the list, so it must not be null. With two or more items the banner
        // loops, shows right-aligned dots and starts turning. A single-item or empty list gets no
        // loop and no dots.
        if (list.size() > 1) {
            banner.setPageIndicator(new int[]{R.drawable.lf_indicator_for_banner_default, R.drawable.lf_indicator_for_banner_focused}).setPageIndicatorAlign(ConvenientBanner.PageIndicatorAlign.ALIGN_PARENT_RIGHT);
            //设置循环模式
            banner.setCanLoop(true);
            banner.setPointViewVisible(true);
            startAutoScroll();
        } else {
            //设置循环模式
            banner.setCanLoop(false);
            banner.setPointViewVisible(false);
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "2940")) {
            change.ipc$dispatch("2940", new Object[]{this});
            return;
        }
        // Adds nothing to the parent's detach handling apart from the hook check.
        super.onDetachedFromWindow();
    }

    public void startAutoScroll() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "2987")) {
            change.ipc$dispatch("2987", new Object[]{this});
            return;
        }
        //开始自动滚动时间
        if (!banner.isTurning()) {
            // Turning starts only while the banner is not turning yet. setData calls this only for
            // lists of two or more items.
            banner.startTurning(5000L);
        }
    }

    /**
     * Unlike the other methods it has no hook check and calls the banner directly. The banner is
     * already set by init during construction.
     */
    public void stopAutoScroll() {
        banner.stopTurning();
    }
}
