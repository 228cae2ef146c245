package com.youku.crazytogether.app.modules.lobby.adapter;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.util.SparseArray;
import android.view.ViewGroup;

import com.youku.laifeng.core.R;

/**
 * The five tabs of the home screen, in one container that is not a pager. The position of an item
 * is the id of its tab button, so each fragment is tagged "android:switcher:<container>:<tab id>".
 * The fragment made primary is shown and the one before it hidden.
 * Each tab's fragment is named by its class and made by name, so a tab whose part is not in the
 * build shows a plain empty fragment until it is.
 */
public class HomeFragmentAdapter extends FragmentPagerAdapter {

    private final Context mContext;
    private final FragmentManager mFragmentManager;
    private final SparseArray<Fragment> mFragments = new SparseArray<>();
    private Fragment mPrimary;

    public HomeFragmentAdapter(Context context, FragmentManager fm) {
        super(fm);
        mContext = context;
        mFragmentManager = fm;
    }

    @Override
    public int getCount() {
        return 5;
    }

    /**
     * position is a tab button id; any other value yields null.
     */
    @Override
    public Fragment getItem(int position) {
        if (position == R.id.id_rb_home) {
            return newTab("com.youku.laifeng.homepage.GarbetoHomePageFragment", -1);
        } else if (position == R.id.id_rb_dynamic) {
            return newTab("com.youku.crazytogether.app.modules.friend.LobbyMakingFriendsFragment", 1);
        } else if (position == R.id.id_rb_dyc) {
            return newTab("com.youku.laifeng.dynamicpage.fragment.LobbyDynamicFragment", 2);
        } else if (position == R.id.id_rb_msg) {
            return newTab("com.youku.crazytogether.lobby.components.message.fragment.LobbyUserMessageFragment", 3);
        } else if (position == R.id.id_rb_mine) {
            return newTab("com.youku.crazytogether.lobby.components.usercontent.LobbyUserContentFragment", 4);
        }
        return null;
    }

    /**
     * The tab fragment of this class, with the "position" argument its newInstance sets (none when
     * position is negative); a plain fragment while the class is not in the build.
     */
    private Fragment newTab(String className, int position) {
        try {
            Class.forName(className);
        } catch (ClassNotFoundException e) {
            return new Fragment();
        }
        Bundle args = null;
        if (position >= 0) {
            args = new Bundle();
            args.putInt("position", position);
        }
        return Fragment.instantiate(mContext, className, args);
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        Fragment fragment = (Fragment) super.instantiateItem(container, position);
        mFragments.put(position, fragment);
        return fragment;
    }

    @Override
    public void setPrimaryItem(ViewGroup container, int position, Object object) {
        Fragment fragment = (Fragment) object;
        if (fragment != mPrimary) {
            if (mPrimary != null) {
                mFragmentManager.beginTransaction().hide(mPrimary).commitAllowingStateLoss();
            }
            if (fragment != null && fragment.isHidden()) {
                mFragmentManager.beginTransaction().show(fragment).commitAllowingStateLoss();
            }
            mPrimary = fragment;
        }
        super.setPrimaryItem(container, position, object);
    }

    /**
     * The fragment of the tab with this button id, or null while that tab has not been opened.
     */
    public Fragment getFragment(int tabId) {
        return mFragments.get(tabId);
    }
}
