package com.youku.laifeng.liblivehouse.control.activity;

import android.support.v4.view.ViewPager;

import com.youku.laifeng.liblivehouse.DrawableIds;

/**
 * The gift page's pager in star mode (in no file; written from GiftActivity, whose page 0 is the star tab): the
 * stars' page marks the star icon of the toolbar, a gift page the gift icon, and the title says which is picked.
 */
class PageSelectListener implements ViewPager.OnPageChangeListener {

    private final GiftActivity activity;

    PageSelectListener(GiftActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onPageSelected(int position) {
        boolean stars = position == 0;
        activity.portraitHighlighted = stars;
        activity.giftHighlighted = !stars;
        activity.portraitIcon.setBackgroundResource(stars ? DrawableIds.multi_gift_toolbar_icon_selected : 0);
        activity.selectedIcon.setBackgroundResource(stars ? 0 : DrawableIds.multi_gift_toolbar_icon_selected);
        if (!activity.isLandscape) {
            activity.starTabText.setText(stars ? "选择送礼对象" : "赠送礼物");
        }
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
    }

    @Override
    public void onPageScrollStateChanged(int state) {
    }
}
