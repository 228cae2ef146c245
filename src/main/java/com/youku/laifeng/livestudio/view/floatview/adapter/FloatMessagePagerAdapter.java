/*
 * Uses the given views themselves as the page objects. instantiateItem adds the view at the
 * position to the container and returns that same view, so isViewFromObject is a plain identity
 * check and destroyItem removes that view. The list is kept by reference, so its size at each
 * getCount call decides the page count.
 */
package com.youku.laifeng.livestudio.view.floatview.adapter;

import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;

import java.util.List;

/**
 * The float ball's message pages (chat, income): one page per list view, titled by its title.
 */
public class FloatMessagePagerAdapter extends PagerAdapter {

    private final List<BaseFloatMessageView> views;

    public FloatMessagePagerAdapter(List<BaseFloatMessageView> views) {
        this.views = views;
    }

    @Override
    public int getCount() {
        return views.size();
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return view == object;
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        // Each position always yields the same view instance, so it must have no parent when it is
        // added here.
        View view = views.get(position);
        container.addView(view);
        return view;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView((View) object);
    }

    @Override
    public CharSequence getPageTitle(int position) {
        return views.get(position).title;
    }
}
