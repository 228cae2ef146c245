/*
 * Pages the given chat gift views in a ViewPager. Each page object is the view itself, so
 * isViewFromObject compares by identity, and destroyItem only removes the view, which stays in the
 * list for reuse.
 */
package com.youku.live.dago.widgetlib.interactive.gift.adapter;

import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;

import com.youku.live.dago.widgetlib.interactive.gift.view.pageview.ChatGiftBaseView;

import java.util.List;

/** The tabs of the chat gift panel, one view each, with their titles. */
public class ChatGiftViewPagerAdapter extends PagerAdapter {

    private final List<ChatGiftBaseView> mViews;
    private final List<String> mTitles;

    public ChatGiftViewPagerAdapter(List<ChatGiftBaseView> views, List<String> titles) {
        mViews = views;
        mTitles = titles;
    }

    @Override
    public int getCount() {
        return mViews == null ? 0 : mViews.size();
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return view == object;
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        View view = mViews.get(position);
        // A view can have only one parent, so a view still attached elsewhere is detached first;
        // otherwise addView would throw.
        if (view.getParent() instanceof ViewGroup) {
            ((ViewGroup) view.getParent()).removeView(view);
        }
        container.addView(view);
        return view;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView((View) object);
    }

    @Override
    public CharSequence getPageTitle(int position) {
        // Gives "" when there are no titles or fewer titles than pages.
        return mTitles != null && position < mTitles.size() ? mTitles.get(position) : "";
    }
}
