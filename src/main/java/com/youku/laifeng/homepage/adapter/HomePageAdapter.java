/*
 * Holds the home screen's tab fragments and titles in two lists that setData replaces together
 * before telling the pager to refresh. The page count follows the fragment list alone, so there
 * may be fewer titles than fragments.
 */
package com.youku.laifeng.homepage.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import com.youku.laifeng.nodekits.generic.GenericBaseFragment;

import java.util.ArrayList;
import java.util.List;

/**
 * The pages of the home screen, one fragment and title per tab.
 */
public class HomePageAdapter extends FragmentPagerAdapter {

    private final List<GenericBaseFragment> fragments = new ArrayList<>();
    private final List<String> titles = new ArrayList<>();

    public HomePageAdapter(FragmentManager fm) {
        super(fm);
    }

    /**
     * Copies the given lists, so later changes to the caller's lists don't show until setData runs
     * again; a null list leaves that side empty.
     */
    public void setData(List<GenericBaseFragment> fragments, List<String> titles) {
        this.fragments.clear();
        this.titles.clear();
        if (fragments != null) {
            this.fragments.addAll(fragments);
        }
        if (titles != null) {
            this.titles.addAll(titles);
        }
        notifyDataSetChanged();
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
        // A page without a matching title, e.g. the fourth of four fragments with three titles,
        // gets a null title.
        return position < titles.size() ? titles.get(position) : null;
    }
}
