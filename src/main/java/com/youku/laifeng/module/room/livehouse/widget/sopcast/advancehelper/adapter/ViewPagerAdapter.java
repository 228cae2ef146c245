/*
 * Hands a ViewPager a fixed list of prebuilt views. A page's view is added to the pager when it is
 * asked for and removed again when the pager lets it go.
 */
package com.youku.laifeng.module.room.livehouse.widget.sopcast.advancehelper.adapter;

import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;

import java.util.List;

/**
 * Pages of the broadcast helper: each page is one of the given views, in list order.
 */
public class ViewPagerAdapter extends PagerAdapter {
    private List<View> pages;

    public ViewPagerAdapter(List<View> pages) {
        this.pages = pages;
    }

    @Override
    public int getCount() {
        return pages.size();
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        // The key returned by instantiateItem is the view itself, so identity decides the match.
        return view == object;
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        View page = pages.get(position);
        container.addView(page);
        return page;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        // Removal is needed because a view can have only one parent, so adding the page again
        // later would otherwise fail.
        container.removeView((View) object);
    }
}
