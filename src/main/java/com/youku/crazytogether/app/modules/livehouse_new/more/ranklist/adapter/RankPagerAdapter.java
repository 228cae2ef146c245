/*
 * Serves a fixed list of fragments to a view pager: each position maps straight to the list's
 * entry, the page count is the list's size and the tab title comes from that fragment's getTitle.
 */
package com.youku.crazytogether.app.modules.livehouse_new.more.ranklist.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import com.youku.crazytogether.app.base.fragment.BaseFragment;

import java.util.List;

/** The rank list's tabs, in the order given, each titled by its fragment. */
public class RankPagerAdapter extends FragmentPagerAdapter {
    private final List<BaseFragment> fragments;

    public RankPagerAdapter(FragmentManager fm, List<BaseFragment> fragments) {
        super(fm);
        this.fragments = fragments;
    }

    @Override
    public Fragment getItem(int position) {
        // The pager only asks for positions below getCount, so the list index stays in range.
        return fragments.get(position);
    }

    @Override
    public int getCount() {
        return fragments.size();
    }

    @Override
    public CharSequence getPageTitle(int position) {
        return fragments.get(position).getTitle();
    }
}
