package com.youku.crazytogether.widget;

import android.support.v4.view.ViewPager;
import android.view.View;

import com.youku.crazytogether.R;

/**
 * The page listener of the discovery page's ad banner (in no file; written from its call in
 * DiscoveryPromotionActivitiesLayout): the selected page's dot is lit, the one before goes back.
 * The pager counts its pages past the ads, so a page's dot is its position modulo the dots.
 */
class PromotionPageChangeListener implements ViewPager.OnPageChangeListener {
    private final DiscoveryPromotionActivitiesLayout layout;

    PromotionPageChangeListener(DiscoveryPromotionActivitiesLayout layout) {
        this.layout = layout;
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
    }

    @Override
    public void onPageSelected(int position) {
        int count = layout.dotsLayout.getChildCount();
        if (count == 0) {
            return;
        }
        layout.pendingIndex = position % count;
        View last = layout.dotsLayout.getChildAt(layout.currentIndex);
        if (last != null) {
            last.setBackgroundResource(R.drawable.lf_indicator_dot_normal);
        }
        layout.dotsLayout.getChildAt(layout.pendingIndex).setBackgroundResource(R.drawable.lf_indicator_dot_selected);
        layout.currentIndex = layout.pendingIndex;
    }

    @Override
    public void onPageScrollStateChanged(int state) {
    }
}
