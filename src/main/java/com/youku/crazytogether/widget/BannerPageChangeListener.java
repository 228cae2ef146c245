package com.youku.crazytogether.widget;

import android.support.v4.view.ViewPager;

import com.youku.crazytogether.R;

/**
 * The home banner's dots follow its pages (the pager cycles, so a page is its index modulo the dots). In no file of
 * the tree; written from its call.
 */
class BannerPageChangeListener implements ViewPager.OnPageChangeListener {

    private final HomePageFragmentLiveBannerImageLayout banner;

    BannerPageChangeListener(HomePageFragmentLiveBannerImageLayout banner) {
        this.banner = banner;
    }

    @Override
    public void onPageSelected(int position) {
        int dots = banner.dotsLayout.getChildCount();
        if (dots == 0) {
            return;
        }
        banner.previousPage = banner.currentPage;
        banner.currentPage = position % dots;
        banner.dotsLayout.getChildAt(banner.previousPage).setBackgroundResource(R.drawable.lf_indicator_dot_normal);
        banner.dotsLayout.getChildAt(banner.currentPage).setBackgroundResource(R.drawable.lf_indicator_dot_selected);
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
    }

    @Override
    public void onPageScrollStateChanged(int state) {
    }
}
