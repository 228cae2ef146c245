package com.youku.laifeng.ugc.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import java.util.List;

/**
 * Pages over a fixed list of fragments; getItem hands back the listed instance itself, so callers
 * can cast it to the fragment they put at that position.
 */
public class FragmentsViewPagerAdapter extends FragmentPagerAdapter {

    private List<Fragment> fragments;

    public FragmentsViewPagerAdapter(FragmentManager fm, List<Fragment> fragments) {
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
}
