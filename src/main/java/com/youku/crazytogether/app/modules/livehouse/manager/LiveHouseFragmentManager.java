/*
 * Adds, shows, hides and finds live-house fragments inside one activity's support FragmentManager.
 * The constructor holds the activity weakly and caches its FragmentManager. detach() clears both
 * and must be the last call: showFragment then returns early, and the other methods would use the
 * cleared manager. A fragment added without a tag is tagged with its class's full name, which is
 * the tag the Class overloads of showHiddenFragment and hideFragment look up. Each transaction is
 * committed with commitAllowingStateLoss, so changes made after the activity saved its state still
 * go through.
 */
package com.youku.crazytogether.app.modules.livehouse.manager;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.text.TextUtils;
import android.view.View;

import com.youku.crazytogether.app.modules.livehouse.parts.LiveHouseBaseFragment;
import com.youku.laifeng.baselib.commonwidget.base.activity.BaseActivity;
import com.youku.laifeng.baselib.utils.UIUtil;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class LiveHouseFragmentManager {
    /**
     * Held weakly so this manager does not keep a finished activity reachable.
     */
    private WeakReference<BaseActivity> mActivityRef;
    private FragmentManager mFragmentManager;

    public LiveHouseFragmentManager(BaseActivity activity) {
        if (activity == null) {
            throw new IllegalArgumentException("LiveHouseFragmentManager's activity must be not null.");
        }
        mActivityRef = new WeakReference<BaseActivity>(activity);
        // The caller's argument still holds the activity strongly here, so get() cannot return
        // null on this line.
        mFragmentManager = mActivityRef.get().getSupportFragmentManager();
        if (mFragmentManager == null) {
            throw new IllegalArgumentException("LiveHouseFragmentManager's fragmentManager must be not null.");
        }
    }


    /**
     * Clears both references; afterwards only showFragment stays callable, and it does nothing.
     */
    public void detach() {
        mFragmentManager = null;
        if (mActivityRef != null) {
            mActivityRef.clear();
        }
    }

    /**
     * 显示一个Fragment
     *
     * @param tClass            Fragment类名
     * @param containerViewId   Fragment添加的布局id
     * @param fragmentTag       自定义fragment的tag
     * @param args              Fragment添加过程的参数
     * @param fragmentCallback  Fragment回调
     * @param <T>               Fragment生成的泛型
     */
    public <T extends LiveHouseBaseFragment> void showFragment(Class<T> tClass, int containerViewId,
                                                               String fragmentTag, Bundle args,
                                                               FragmentInitialListener<LiveHouseBaseFragment> fragmentCallback) {
        // Returns at once if the activity was collected or detach() cleared the reference.
        if (mActivityRef.get() == null) {
            return;
        }

        FragmentTransaction fragmentTransaction = mFragmentManager.beginTransaction();
        View container = mActivityRef.get().findViewById(containerViewId);
        // The container receives setGone(false, ...) before the add, the counterpart of the
        // setGone(true, ...) that hideFragment applies to a hidden fragment's view.
        UIUtil.setGone(false, new View[]{container});
        // A null or empty tag falls back to the class name. For example, a subclass
        // com.example.ChatFragment is tagged "com.example.ChatFragment", which the Class-based
        // show and hide methods can later find.
        if (TextUtils.isEmpty(fragmentTag)) {
            fragmentTag = tClass.getName();
        }
        if (tClass != null) {
            try {
                // Requires a public no-argument constructor. On failure the stack trace is printed
                // and nothing is committed, although the container has already been through
                // setGone.
                T fragment = tClass.newInstance();
                if (fragmentCallback != null) {
                    // Runs before setArguments and add, so the callback can configure the new
                    // instance, for example with setDataHandler, while it is not yet attached.
                    fragmentCallback.initComplete(fragment);
                }
                if (!fragment.isAdded()) {
                    fragment.setArguments(args);
                    fragmentTransaction.add(containerViewId, fragment, fragmentTag);
                }
                // The add is executed later by the manager, so findFragmentByTag may not see the
                // fragment straight after this call.
                fragmentTransaction.commitAllowingStateLoss();
            } catch (InstantiationException e) {
                e.printStackTrace();
            } catch (IllegalAccessException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * 根据fragmentTag显示一个fragment，前提是必须已被添加，比如隐藏后显示
     */
    public void showHiddenFragmentByTag(String fragmentTag) {
        // An unknown tag yields null, which fails the instanceof test; the empty transaction is
        // still committed.
        Fragment showFragment = mFragmentManager.findFragmentByTag(fragmentTag);
        FragmentTransaction transaction = mFragmentManager.beginTransaction();
        if (showFragment instanceof LiveHouseBaseFragment) {
            if (showFragment.isHidden()) {
                transaction.show(showFragment);
                // setGone is applied to the fragment's view alongside the transaction, matching
                // hideFragment, which sets it gone when hiding.
                UIUtil.setGone(false, new View[]{showFragment.getView()});
            }
        }
        transaction.commitAllowingStateLoss();
    }

    /**
     * 显示一个被隐藏的Fragment,前提是必须已被添加
     */
    public <T extends LiveHouseBaseFragment> void showHiddenFragment(Class<T> tClass) {
        if (tClass != null) {
            // Finds only fragments added under their class name, the default tag in showFragment;
            // a custom tag needs showHiddenFragmentByTag.
            String fragmentTag = tClass.getName();
            showHiddenFragmentByTag(fragmentTag);
        }
    }

    /**
     * 根据tag隐藏一个Fragment
     */
    public void hideFragment(String fragmentTag) {
        Fragment hideFragment = mFragmentManager.findFragmentByTag(fragmentTag);
        if (hideFragment instanceof LiveHouseBaseFragment) {
            FragmentTransaction transaction = mFragmentManager.beginTransaction();
            LiveHouseBaseFragment backFragment = (LiveHouseBaseFragment) hideFragment;
            // Only an added, visible fragment is hidden; otherwise an empty transaction is
            // committed.
            if (backFragment.isAdded() && backFragment.isVisible()) {
                transaction.hide(backFragment);
                UIUtil.setGone(true, new View[]{hideFragment.getView()});
            }
            transaction.commitAllowingStateLoss();
        }
    }

    /**
     * 根据类名隐藏一个fragment
     */
    public <T extends LiveHouseBaseFragment> void hideFragment(Class<T> tClass) {
        if (tClass != null) {
            // Same tag rule as showHiddenFragment: a fragment added with a custom tag is not found
            // by class.
            String fragmentTag = tClass.getName();
            hideFragment(fragmentTag);
        }
    }

    /**
     * Returns the first fragment whose runtime class equals tClass exactly, so a subclass instance
     * does not match; returns null when nothing matches.
     */
    public <T extends LiveHouseBaseFragment> T findFragment(Class<T> tClass) {
        List<Fragment> fragments = mFragmentManager.getFragments();
        if (fragments != null && fragments.size() > 0) {
            for (Fragment fragment : fragments) {
                if (fragment != null && fragment.getClass() == tClass && fragment instanceof LiveHouseBaseFragment) {
                    return (T) fragment;
                }
            }
        }
        return null;
    }

    /**
     * 查找Fragment并根据Index排序
     */
    public <T extends LiveHouseBaseFragment> List<T> findAll() {
        List<T> result = new ArrayList<T>();
        List<Fragment> fragments = mFragmentManager.getFragments();
        if (fragments != null && fragments.size() > 0) {
            for (Fragment fragment : fragments) {
                // Every LiveHouseBaseFragment is collected whatever T is; T only sets the list's
                // static type.
                if (fragment instanceof LiveHouseBaseFragment) {
                    result.add((T)fragment);
                }
            }
        }
        //将查找到的结果根据index排序
        if (result.size() > 0) {
            // Uses LiveHouseBaseFragment.compareTo, ascending by getIndex(). The sort is stable,
            // so fragments with equal index, such as the base default -1, keep the manager's
            // order.
            Collections.sort(result);
        }
        return result;
    }


}
