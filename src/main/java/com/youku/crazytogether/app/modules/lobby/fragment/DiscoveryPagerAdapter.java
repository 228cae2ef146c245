/*
 * Pages the discovery tabs in list order. Each page's title is taken from the getTitle of that
 * page's fragment.
 */
package com.youku.crazytogether.app.modules.lobby.fragment;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import com.youku.crazytogether.app.base.fragment.BasePullRefreshListViewFragment;

import java.util.List;

/** The discovery tabs of {@link LobbyDiscoveryFragment}, in the order given, each titled by its fragment. */
public class DiscoveryPagerAdapter extends FragmentPagerAdapter {
    /**
     * Stored as given, not copied, so the list's order and size are the pager's order and count.
     */
    private final List<BasePullRefreshListViewFragment> fragments;

    public DiscoveryPagerAdapter(Fragment host, FragmentManager fm, List<BasePullRefreshListViewFragment> fragments) {
        super(fm);
        this.fragments = fragments;
    }

    @Override
    public Fragment getItem(int position) {
        // Positions run from 0 to size minus 1, and each one maps straight to the list element at
        // that index.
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
