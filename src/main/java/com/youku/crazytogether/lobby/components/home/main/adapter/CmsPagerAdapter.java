/*
 * Serves each tab's CmsCallback as the pager's fragment and its getTitleCms as the page title.
 * Every element must therefore be a Fragment, or getItem throws a ClassCastException. As a state
 * pager adapter, it lets pages away from the current one be destroyed with their state saved.
 */
package com.youku.crazytogether.lobby.components.home.main.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;

import com.youku.crazytogether.lobby.components.home.main.callback.CmsCallback;

import java.util.List;

/**
 * The pages of the home screen's tabs, titled by their tab.
 */
public class CmsPagerAdapter extends FragmentStatePagerAdapter {

    private final List<CmsCallback> mPages;

    public CmsPagerAdapter(FragmentManager fragmentManager, List<CmsCallback> pages) {
        super(fragmentManager);
        mPages = pages;
    }

    @Override
    public Fragment getItem(int position) {
        return (Fragment) mPages.get(position);
    }

    @Override
    public int getCount() {
        // A null list gives no pages.
        return mPages == null ? 0 : mPages.size();
    }

    @Override
    public CharSequence getPageTitle(int position) {
        return mPages.get(position).getTitleCms();
    }
}
