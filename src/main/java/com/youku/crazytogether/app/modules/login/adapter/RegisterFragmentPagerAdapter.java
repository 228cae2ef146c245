/*
 * Hands a view pager a fragment list supplied by the caller: each position maps to the list's
 * element at that index, and the page count is the list's size.
 */
package com.youku.crazytogether.app.modules.login.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import java.util.List;

/**
 * The pages of the register screen, one fragment each.
 */
public class RegisterFragmentPagerAdapter extends FragmentPagerAdapter {
    private List<Fragment> mFragments;

    public RegisterFragmentPagerAdapter(FragmentManager fm, List<Fragment> fragments) {
        super(fm);
        // The list reference is stored as given, so later changes to that list show up in getItem
        // and getCount.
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
}
