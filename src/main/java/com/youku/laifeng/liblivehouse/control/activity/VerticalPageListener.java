package com.youku.laifeng.liblivehouse.control.activity;

import android.support.v4.view.ViewPager;

/**
 * The landscape gift page's category pager (in no file; written from GiftActivity): the category list marks the
 * category of the page shown.
 */
class VerticalPageListener implements ViewPager.OnPageChangeListener {

    private final GiftActivity activity;

    VerticalPageListener(GiftActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onPageSelected(int position) {
        activity.landCategoryList.setItemChecked(position, true);
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
    }

    @Override
    public void onPageScrollStateChanged(int state) {
    }
}
