package com.youku.crazytogether.app.modules.livehouse.parts.interactive.tab.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import com.youku.crazytogether.app.modules.livehouse.parts.interactive.tab.base.BaseTabFragment;

import java.util.List;

/**
 * The pages of the room's interactive tabs, in the order the interactive part built them; each
 * page's title is its tab's. Written from the interactive part's call.
 */
public class TabFragmentAdapter extends FragmentPagerAdapter {

    private final List<BaseTabFragment> mFragments;

    public TabFragmentAdapter(FragmentManager fm, List<BaseTabFragment> fragments) {
        super(fm);
        mFragments = fragments;
    }

    @Override
    public Fragment getItem(int position) {
        return mFragments.get(position);
    }

    @Override
    public int getCount() {
        return mFragments.size();
    }

    @Override
    public CharSequence getPageTitle(int position) {
        return mFragments.get(position).getTitle();
    }
}
