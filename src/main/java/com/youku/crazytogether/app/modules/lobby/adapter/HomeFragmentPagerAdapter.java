/*
 * Supplies four tab fragments to a FragmentPagerAdapter and records each fragment it creates
 * together with the key it was created for, so getFragmentById can find it later. The framework
 * calls getItem only when the FragmentManager does not already hold a fragment for that slot, so
 * the record grows each time a new instance is made.
 */
package com.youku.crazytogether.app.modules.lobby.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import com.youku.crazytogether.lobby.components.home.main.fragment.LobbyHomeFragment;
import com.youku.laifeng.core.R;
import com.youku.laifeng.messagewidget.fragment.LobbyUserMessageFragment;
import com.youku.laifeng.module.ugc.attention.fragment.LobbyAttentionFragment;
import com.youku.laifeng.usercontent.fragment.UserContentFragment;

import java.util.ArrayList;
import java.util.List;

public class HomeFragmentPagerAdapter extends FragmentPagerAdapter {

    private List<FragmentInfo> mFragmentInfos = new ArrayList<>();
    private static final class FragmentInfo{
        int postion;
        Fragment fragment;

        private FragmentInfo(int postion, Fragment fragment) {
            this.postion = postion;
            this.fragment = fragment;
        }
    }
    public HomeFragmentPagerAdapter(FragmentManager fm) {
        super(fm);
    }

    public HomeFragmentPagerAdapter(FragmentManager fm, List<FragmentInfo> fragmentInfos) {
        super(fm);
        mFragmentInfos = fragmentInfos;
    }

    @Override
    public int getCount() {
        return 4;
    }
    @Override
    public Fragment getItem(int position) {
        // The pager position is passed straight to getInstanceByIndex, which compares it against
        // the four tab button ids. A value that matches none of them gives null.
        Fragment fragment = getInstanceByIndex(position);
        // Entries are appended and never replaced, so one position can gather several entries.
        // getFragmentById returns the earliest of them.
        mFragmentInfos.add(new FragmentInfo(position, fragment));
        return fragment;
    }

    /**
     * Each match builds a new instance, passing 1 to 4 in tab order.
     */
    public Fragment getInstanceByIndex(int resId) {
        Fragment fragment = null;
        if (resId == R.id.id_rb_home) {
            fragment = LobbyHomeFragment.newInstance(1);
        } else if (resId == R.id.id_rb_discovery) {
            fragment = LobbyAttentionFragment.newInstance(2);
        } else if (resId == R.id.id_rb_msg) {
            fragment = LobbyUserMessageFragment.newInstance(3);
        } else if (resId == R.id.id_rb_mine) {
            fragment = UserContentFragment.newInstance(4);
        }
        return fragment;
    }

    /**
     * A linear scan that returns the first recorded fragment for the position, or null if getItem
     * has not yet run for it.
     */
    public Fragment getFragmentById(int position){
        Fragment fragment = null;
        for (int i = 0; i < mFragmentInfos.size(); i++){
            FragmentInfo temp = mFragmentInfos.get(i);
            if (temp.postion == position){
                fragment = temp.fragment;
                break;
            }
        }
        return fragment;
    }

}
