/*
 * Pages over a fixed list of ready-made views: each page's key object is the view itself, and
 * titles are matched by position.
 */
package com.youku.crazytogether.lobby.components.search.adapter;

import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;

import java.util.List;

/**
 * The result pages of the search screen (anchors, all users), each a view with its tab title.
 */
public class SearchPagerAdapter extends PagerAdapter {

    private final List<View> views;
    private final List<String> titles;

    public SearchPagerAdapter(List<View> views, List<String> titles) {
        this.views = views;
        this.titles = titles;
    }

    @Override
    public int getCount() {
        // A null view list counts as no pages.
        return views == null ? 0 : views.size();
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return view == object;
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        View view = views.get(position);
        // A view can have only one parent, so one still attached is not added again.
        if (view.getParent() == null) {
            container.addView(view);
        }
        return view;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView((View) object);
    }

    @Override
    public CharSequence getPageTitle(int position) {
        // No title list, or fewer titles than pages, gives a null title.
        return titles != null && position < titles.size() ? titles.get(position) : null;
    }
}
