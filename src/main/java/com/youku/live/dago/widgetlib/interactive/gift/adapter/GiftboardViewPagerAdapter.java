/*
 * Pages the gift board's list views in a ViewPager, using each view as its own page object, and
 * tells prop pages from gift pages by checking for LFPropRecyclerView. The adapter keeps the lists
 * it is given rather than copies of them, so later changes by the caller show through.
 */
package com.youku.live.dago.widgetlib.interactive.gift.adapter;

import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;

import com.youku.live.dago.widgetlib.interactive.gift.star.GiftStarItemView;
import com.youku.live.dago.widgetlib.interactive.gift.view.pageview.GiftBaseRecyclerView;
import com.youku.live.dago.widgetlib.interactive.gift.view.pageview.LFPropRecyclerView;

import java.util.List;

/** The pages of the gift board, one list view each, with the tab titles beside them. */
public class GiftboardViewPagerAdapter extends PagerAdapter {

    /** What a page of the board holds. */
    public enum PageType {
        PAGE_TYPE_GIFT,
        PAGE_TYPE_PROP
    }

    private final List<GiftBaseRecyclerView<?>> mViews;
    private final List<String> mTitles;

    public GiftboardViewPagerAdapter(List<GiftBaseRecyclerView<?>> views, List<String> titles) {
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
        // Detaches a view still held by an earlier parent, because addView throws for a view that
        // already has one; destroyItem only removes the view, so the same view comes back here
        // later.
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
        // Positions past the end of the title list give "".
        return mTitles != null && position < mTitles.size() ? mTitles.get(position) : "";
    }

    /** The backpack page is a prop list; every other page holds gifts. */
    public PageType getPageType(int position) {
        // A position at or past getCount gives PAGE_TYPE_GIFT without reading the list.
        return position < getCount() && mViews.get(position) instanceof LFPropRecyclerView
                ? PageType.PAGE_TYPE_PROP : PageType.PAGE_TYPE_GIFT;
    }

    /** The star cell of the backpack page, when it shows one. */
    public GiftStarItemView getStarItemView() {
        // Scans the pages in order and returns the star of the first prop page that has one; a
        // prop page whose getStarView gives null is skipped, and null means no page has a star.
        for (int i = 0; i < getCount(); i++) {
            if (mViews.get(i) instanceof LFPropRecyclerView) {
                GiftStarItemView star = ((LFPropRecyclerView) mViews.get(i)).getStarView();
                if (star != null) {
                    return star;
                }
            }
        }
        return null;
    }
}
