/*
 * Backs a view pager for the music library with a list of fragments and a parallel list of tab
 * titles.
 */
package com.youku.laifeng.ugcpub.musiclib.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import java.util.List;

/**
 * The pages of the music library, one fragment per tab, with the tab titles in the same order.
 */
public class MusicLibPagerAdapter extends FragmentPagerAdapter {
    private final List<Fragment> fragments;
    private final List<String> titles;

    public MusicLibPagerAdapter(FragmentManager fm, List<Fragment> fragments, List<String> titles) {
        super(fm);
        // Both lists are kept by reference, not copied, so later changes to the caller's lists
        // show through; getCount follows the fragment list only.
        this.fragments = fragments;
        this.titles = titles;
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
        // A null or shorter title list gives a null title rather than an exception.
        return titles != null && position < titles.size() ? titles.get(position) : null;
    }
}
