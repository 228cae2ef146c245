/*
 * Serves a fixed list of fragments to a view pager, with each tab title read from a parallel list
 * at the same index.
 */
package com.youku.crazytogether.app.modules.send_gift.adapter;

import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import com.youku.crazytogether.app.modules.send_gift.fragment.GiftBaseFragment;

import java.util.List;

/**
 * One gift page per category of the panel, titled for the tab strip.
 */
public class GiftPagerAdapter extends FragmentPagerAdapter {

    /**
     * Must hold at least as many entries as fragments, since getPageTitle indexes it by the same
     * positions that getCount derives from fragments.
     */
    private final List<String> titles;
    private final List<GiftBaseFragment> fragments;

    public GiftPagerAdapter(FragmentManager fm, List<String> titles, List<GiftBaseFragment> fragments) {
        super(fm);
        this.titles = titles;
        this.fragments = fragments;
    }

    @Override
    public GiftBaseFragment getItem(int position) {
        // Returns the stored instance, so each position always maps to the same fragment object.
        return fragments.get(position);
    }

    @Override
    public int getCount() {
        return fragments.size();
    }

    @Override
    public CharSequence getPageTitle(int position) {
        return titles.get(position);
    }
}
