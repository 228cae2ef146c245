/*
 * Wraps the activity's support FragmentManager to add, find, show, hide and remove
 * LiveBaseFragment instances. A fragment is tagged with its class name unless the caller gives a
 * tag, and the class-based show and hide calls rely on that tag to find it again. The activity is
 * held weakly. After detach the FragmentManager field is null, so later calls would dereference
 * null. Transactions are committed with commitAllowingStateLoss, so changes made after the
 * activity saves its state do not throw, but they may be lost when that state is restored.
 */
package com.youku.laifeng.module.room.livehouse.manager;

import android.os.Bundle;
import android.support.annotation.IdRes;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.text.TextUtils;
import android.view.View;

import com.youku.laifeng.baselib.commonwidget.base.activity.BaseActivity;
import com.youku.laifeng.baselib.utils.UIUtil;
import com.youku.laifeng.module.room.livehouse.fragment.LiveBaseFragment;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;

public class LiveFragmentManager {
    private FragmentManager mFragmentManager;

    private WeakReference<BaseActivity> mActivityRef;

    /**
     * Both null checks happen once, here. The FragmentManager is cached and not fetched from the
     * activity again.
     */
    public LiveFragmentManager(BaseActivity mActivity) {
        if (mActivity == null) {
            throw new IllegalArgumentException("LiveHouseFragmentManager's activity must be not null.");
        } else {
            this.mActivityRef = new WeakReference<BaseActivity>(mActivity);
            this.mFragmentManager = mActivityRef.get().getSupportFragmentManager();
            if (mFragmentManager == null) {
                throw new IllegalArgumentException("LiveHouseFragmentManager's fragmentManager must be not null.");
            }
        }
    }

    public void detach() {
        this.mFragmentManager = null;
        if (mActivityRef != null) {
            mActivityRef.clear();
        }
    }

    public <T extends LiveBaseFragment> void showFragment(Class<T> tClass, @IdRes int container, String tag, Bundle bundle, LiveInitCompleteListener<LiveBaseFragment> initCompleteListener) {
        // Only the activity reference is checked, so this does nothing once the activity has been
        // collected or detach has cleared the reference.
        if (mActivityRef.get() != null) {
            FragmentTransaction mFragmentTransaction = mFragmentManager.beginTransaction();
            View mContainerView = mActivityRef.get().findViewById(container);
            // The container is made visible before the fragment is created, even if creation then
            // fails.
            UIUtil.setGone(false, mContainerView);
            if (TextUtils.isEmpty(tag)) {
                // This default matches the tag that showHiddenFragment and hideFragment look up by
                // class.
                tag = tClass.getName();
            }
            if (tClass != null) {
                try {
                    // Each call creates a new instance through the no-argument constructor, so
                    // repeated calls add another fragment of the same class instead of reusing
                    // one. A reflection failure is printed, and no fragment is added.
                    T fragment = tClass.newInstance();
                    if (initCompleteListener != null) {
                        // The listener receives the fragment before its arguments are set and
                        // before it is added.
                        initCompleteListener.initComplete(fragment);
                    }
                    if (!fragment.isAdded()) {
                        fragment.setArguments(bundle);
                        mFragmentTransaction.add(container, fragment, tag);
                    }
                    mFragmentTransaction.commitAllowingStateLoss();
                } catch (InstantiationException e) {
                    e.printStackTrace();
                } catch (IllegalAccessException e) {
                    e.printStackTrace();
                }
            }
        }
    }

    public <T extends LiveBaseFragment> void removeFragment(Class<T> tClass) {
        // Only the first fragment that findFragment matches is removed.
        LiveBaseFragment mFragment = findFragment(tClass);
        if (mFragment != null) {
            FragmentTransaction mFragmentTransaction = mFragmentManager.beginTransaction();
            mFragmentTransaction.remove(mFragment);
            mFragmentTransaction.commitAllowingStateLoss();
        }
    }

    public void showHiddenFragmentByTag(String tag) {
        Fragment mFragment = mFragmentManager.findFragmentByTag(tag);
        FragmentTransaction trans = mFragmentManager.beginTransaction();
        // Only a hidden LiveBaseFragment is shown, and its view is made visible as well; in every
        // other case the empty transaction is still committed.
        if (mFragment instanceof LiveBaseFragment && mFragment.isHidden()) {
            trans.show(mFragment);
            UIUtil.setGone(false, mFragment.getView());
        }
        trans.commitAllowingStateLoss();
    }

    public <T extends LiveBaseFragment> void showHiddenFragment(Class<T> tClass) {
        if (tClass != null) {
            String tag = tClass.getName();
            showHiddenFragmentByTag(tag);
        }
    }

    public void hideFragment(String tag) {
        Fragment mFragment = mFragmentManager.findFragmentByTag(tag);
        if (mFragment instanceof LiveBaseFragment) {
            FragmentTransaction mFragmentTransaction = mFragmentManager.beginTransaction();
            LiveBaseFragment liveFragment = (LiveBaseFragment) mFragment;
            // Hiding applies only to an added, visible fragment. Its view is also set to gone, so
            // it takes no layout space.
            if (liveFragment.isAdded() && liveFragment.isVisible()) {
                mFragmentTransaction.hide(liveFragment);
                UIUtil.setGone(true, mFragment.getView());
            }
            mFragmentTransaction.commitAllowingStateLoss();
        }
    }

    public <T extends LiveBaseFragment> void hideFragment(Class<T> tClass) {
        if (tClass != null) {
            String tag = tClass.getName();
            hideFragment(tag);
        }
    }

    public <T extends LiveBaseFragment> T findFragment(Class<T> tClass) {
        List<Fragment> fragmentList = mFragmentManager.getFragments();
        if (fragmentList != null && fragmentList.size() > 0) {
            for (Fragment fragment : fragmentList) {
                // Class names are compared exactly, so subclasses of tClass do not match; the
                // first match in the FragmentManager's list is returned.
                if (fragment != null && fragment.getClass().getName().equals(tClass.getName())) {
                    if (fragment instanceof LiveBaseFragment) {
                        return (T) fragment;
                    }
                }
            }
        }
        return null;
    }

    /**
     * Never returns null; if there are no live fragments, the list is empty.
     */
    public <T extends LiveBaseFragment> List<T> findAll() {
        List<T> mList = new ArrayList<T>();
        List<Fragment> fragmentList = mFragmentManager.getFragments();
        if (fragmentList != null && fragmentList.size() > 0) {
            for (Fragment fragment : fragmentList) {
                if (fragment instanceof LiveBaseFragment) {
                    mList.add((T) fragment);
                }
            }
        }

        if (mList.size() > 0) {
            // Sorted by LiveBaseFragment's natural ordering, so callers such as the viewer's key
            // dispatch visit fragments in that order and not in the order they were added.
            Collections.sort(mList);
        }

        return mList;
    }
}
