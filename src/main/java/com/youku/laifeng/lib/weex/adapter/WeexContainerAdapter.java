/*
 * Supplies a list of WeexFragment pages, held by reference, to a FragmentPagerAdapter. Each page's
 * title comes from the fragment's getTitle.
 */
package com.youku.laifeng.lib.weex.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import com.youku.laifeng.lib.weex.fragment.WeexFragment;

import java.util.List;

public class WeexContainerAdapter extends FragmentPagerAdapter {

    private List<WeexFragment> mFragments;

    public WeexContainerAdapter(FragmentManager fm,List<WeexFragment> fragments) {
        super(fm);
        mFragments = fragments;
    }

    @Override
    public Fragment getItem(int position) {
        // A null list or an out-of-range position returns null instead of throwing.
        return mFragments!=null && mFragments.size()>position ? mFragments.get(position) : null;
    }

    @Override
    public int getCount() {
        // A null list counts as zero pages.
        return mFragments==null ? 0 : mFragments.size();
    }

    @Override
    public CharSequence getPageTitle(int position) {
        return mFragments!=null && mFragments.size()>position ? mFragments.get(position).getTitle() : null;
    }
}
