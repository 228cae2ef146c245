package com.youku.crazytogether.home.recommend.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import com.youku.crazytogether.BaseListFragment;

import java.util.List;

/**
 * The pages of the older home's recommend pager: its lists, each titled by its own title. In no file of the tree;
 * written from its caller (ContentRecommendFragment_v3).
 */
public class RecommendPagerAdapter extends FragmentPagerAdapter {

    private final List<BaseListFragment> fragments;

    public RecommendPagerAdapter(FragmentManager fm, List<BaseListFragment> fragments) {
        super(fm);
        this.fragments = fragments;
    }

    @Override
    public Fragment getItem(int position) {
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
