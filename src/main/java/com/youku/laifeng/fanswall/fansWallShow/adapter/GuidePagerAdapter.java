package com.youku.laifeng.fanswall.fansWallShow.adapter;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;

import java.util.List;

/**
 * The pages of the fans wall's guide row (FanWallListViewGuide): one given view a page (in no file of the first
 * commit; written from the guide's call).
 */
public class GuidePagerAdapter extends PagerAdapter {

    private final List<View> pageViews;

    public GuidePagerAdapter(Context context, List<View> pageViews) {
        this.pageViews = pageViews;
    }

    @Override
    public int getCount() {
        return pageViews.size();
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return view == object;
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        View page = pageViews.get(position);
        container.addView(page);
        return page;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView((View) object);
    }
}
