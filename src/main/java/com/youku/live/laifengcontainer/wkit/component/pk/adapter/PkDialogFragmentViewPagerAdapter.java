/*
 * Serves a fixed list of fragments to a ViewPager, with a title for each page. The page count
 * comes from the fragment list, and the titles are read at the same positions. The title array
 * must therefore have at least as many entries as there are fragments.
 */
package com.youku.live.laifengcontainer.wkit.component.pk.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.view.ViewGroup;

import java.util.List;

public class PkDialogFragmentViewPagerAdapter extends FragmentPagerAdapter {

    private String[] title = {};
    private List<Fragment> fragments;

    public PkDialogFragmentViewPagerAdapter(FragmentManager fm, List<Fragment> fragments ,String[] titles) {
        super(fm);
        // Both the list and the array are kept by reference, not copied.
        this.fragments = fragments;
        this.title =titles;

    }

    @Override
    public int getItemPosition(Object object) {
        return 0;
    }

    @Override
    public int getCount() {
        return fragments.size();
    }

    @Override
    public Fragment getItem(int position) {
        return fragments.get(position);
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        return (Fragment) super.instantiateItem(container, position);
    }

    @Override
    public CharSequence getPageTitle(int position) {
        return title[position];
    }
}
