/*
 * Hands a caller's list of list-state fragments to a FragmentPagerAdapter: count, page and title
 * all read that list by index, so the pager must be told whenever the list changes.
 */
package com.youku.laifeng.module.ugc.SVRoom.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import com.youku.laifeng.baselib.commonwidget.base.fragment.BaseListStateViewFragment;

import java.util.List;

/**
 * The tabs of the short-video room's interact window, in the order given; each tab shows its
 * fragment's title.
 */
public class SVRoomInteractPagerAdapter extends FragmentPagerAdapter {

    /**
     * Kept by reference, not copied; a null list gives zero pages.
     */
    private final List<? extends BaseListStateViewFragment> fragments;

    public SVRoomInteractPagerAdapter(FragmentManager fm, List<? extends BaseListStateViewFragment> fragments) {
        super(fm);
        this.fragments = fragments;
    }

    @Override
    public Fragment getItem(int position) {
        // FragmentPagerAdapter calls this only for a position that has no fragment attached yet.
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
