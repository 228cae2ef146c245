/*
 * Pages a fixed list of prebuilt views, optionally with matching titles. instantiateItem adds the
 * view at a position to the container and returns that same view as the page key, and destroyItem
 * removes it again.
 */
package com.youku.live.dago.widgetlib.interactive.gift.adapter;

import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;

import java.util.List;

public class TitleViewPagerAdapter extends PagerAdapter {

    private List<View> list;
    private List<String> titles;

    public TitleViewPagerAdapter(List<View> list) {
        this.list = list;
    }

    public TitleViewPagerAdapter(List<View> list, List<String> titles) {
        this.list = list;
        this.titles = titles;
    }

    @Override
    public int getCount() {
        return list.size();
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        // The page key returned by instantiateItem is the view itself, so identity comparison is
        // enough.
        return view == object;
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        if (list != null && list.size() > position) {
            container.addView(list.get(position));
            return list.get(position);
        }
        return null;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        if (list != null && list.size() > position) {
            container.removeView(list.get(position));
        }
    }

    @Override
    public CharSequence getPageTitle(int position) {
        // Null or empty titles give no title; otherwise the position must be a valid index into
        // titles.
        if (titles != null && titles.size() > 0) {
            return titles.get(position);
        }
        return null;
    }


    public View getView(int position) {
        return list.get(position);
    }
}
