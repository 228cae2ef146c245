package com.youku.laifeng.dynamicpage.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import com.youku.laifeng.dynamicpage.fragment.BaseFragment;

import java.util.List;

/**
 * Pages over the dynamic list fragments in the order they were given; each tab shows its
 * fragment's title.
 */
public class DynamicPagerAdapter extends FragmentPagerAdapter {

    private List<BaseFragment> fragments;

    public DynamicPagerAdapter(FragmentManager fm, List<BaseFragment> fragments) {
        super(fm);
        this.fragments = fragments;
    }

    @Override
    public Fragment getItem(int position) {
        return fragments.get(position);
    }

    @Override
    public int getCount() {
        return fragments == null ? 0 : fragments.size();
    }

    @Override
    public CharSequence getPageTitle(int position) {
        return fragments.get(position).getTitle();
    }
}
