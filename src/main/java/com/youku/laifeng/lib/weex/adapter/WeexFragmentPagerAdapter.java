/*
 * Serves pages straight from the given list of WeexFragment objects; the list is kept as passed
 * and its size is the page count.
 */
package com.youku.laifeng.lib.weex.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import com.youku.laifeng.lib.weex.fragment.WeexFragment;

import java.util.List;

/**
 * Pages of WeexContainerActivity, one WeexFragment each.
 */
public class WeexFragmentPagerAdapter extends FragmentPagerAdapter {
    private final List<WeexFragment> mFragments;

    public WeexFragmentPagerAdapter(FragmentManager fm, List<WeexFragment> fragments) {
        super(fm);
        mFragments = fragments;
    }

    @Override
    public Fragment getItem(int position) {
        // FragmentPagerAdapter asks for a fragment only when it has none for the position yet, so
        // replacing list entries later does not swap pages already added.
        return mFragments.get(position);
    }

    @Override
    public int getCount() {
        return mFragments.size();
    }
}
