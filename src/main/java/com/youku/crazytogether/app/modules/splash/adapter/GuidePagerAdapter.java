/*
 * Feeds a ViewPager a fixed list of prepared page views. The page at a position is the view at
 * that index, added to the pager when needed and removed again when the pager drops it.
 */
package com.youku.crazytogether.app.modules.splash.adapter;

import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;

import java.util.List;

/**
 * Pages of the new-version guide: one inflated view per page, as NewVersionGuideActivity hands them in.
 */
public class GuidePagerAdapter extends PagerAdapter {

    private final List<View> mViews;

    public GuidePagerAdapter(List<View> views) {
        mViews = views;
    }

    @Override
    public int getCount() {
        return mViews.size();
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        // instantiateItem returns the view itself as the page's key, so the match is by identity.
        return view == object;
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        View view = mViews.get(position);
        container.addView(view);
        return view;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView((View) object);
    }
}
