/*
 * Tab page that hosts the friends Flutter fragment in its own container and forwards its
 * visibility to that fragment's page tracking. The view is padded below the status bar, then
 * FriendFlutterFragment is placed in the container through the child fragment manager. Visibility
 * from setUserVisibleHint becomes manual onResume and onPause calls. These look up the first child
 * fragment and call pageStart or pageEnd on it when it implements PageTrackable. The base class
 * still runs its own visibility logic through the super call.
 */
package com.youku.crazytogether.app.modules.friend;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.youku.laifeng.baselib.utils.StatusBarUtils;
import com.youku.laifeng.baseutil.utils.Logger;
import com.youku.laifeng.core.R;
import com.youku.laifeng.flutter.arch.PageTrackable;
import com.youku.laifeng.flutter.arch.page.FriendFlutterFragment;

public class LobbyMakingFriendsFragment extends MFBaseFragment {

    private static transient /* synthetic */ IpChange $ipChange;

    /**
     * Stores position in the arguments bundle so it survives recreation of the fragment.
     */
    public static LobbyMakingFriendsFragment newInstance(int position) {
        if (AndroidInstantRuntime.support($ipChange, "15198")) {
            return (LobbyMakingFriendsFragment) $ipChange.ipc$dispatch("15198", new Object[]{position});
        }
        LobbyMakingFriendsFragment fragment = new LobbyMakingFriendsFragment();
        Bundle args = new Bundle();
        args.putInt("position", position);
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * True from a visible hint until the next hidden one. It stops onPause being called for a
     * hidden hint that no visible hint came before.
     */
    private boolean hasStarted = false;

    /**
     * Set in attachFlutterFragment. While it is still null, getChildFirstFragment returns null, so
     * onResume and onPause skip tracking.
     */
    private FragmentManager mFragmentManager;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        if (AndroidInstantRuntime.support($ipChange, "15209")) {
            return (View) $ipChange.ipc$dispatch("15209", new Object[]{this, inflater, container, savedInstanceState});
        }
        return inflater.inflate(R.layout.lf_mf_fragment_container, container, false);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        if (AndroidInstantRuntime.support($ipChange, "15249")) {
            $ipChange.ipc$dispatch("15249", new Object[]{this, view, savedInstanceState});
            return;
        }
        super.onViewCreated(view, savedInstanceState);
        // Top padding equals the status bar height, which keeps the content from sitting under the
        // status bar.
        view.setPadding(0, StatusBarUtils.getStatusBarHeight(getContext()), 0, 0);
        attachFlutterFragment(view);
    }

    private void attachFlutterFragment(View view) {
        if (AndroidInstantRuntime.support($ipChange, "15252")) {
            $ipChange.ipc$dispatch("15252", new Object[]{this, view});
            return;
        }
        FriendFlutterFragment friendFlutterFragment = FriendFlutterFragment.getInstance();
        mFragmentManager = getChildFragmentManager();
        FragmentTransaction fragmentTransaction = mFragmentManager.beginTransaction();
        // replace clears whatever the container held, so the Flutter fragment is the only child
        // here. commit is asynchronous, so the child may not appear in getFragments until the
        // transaction runs.
        fragmentTransaction.replace(R.id.container, friendFlutterFragment);
        fragmentTransaction.commit();
    }

    @Override
    public void setMenuVisibility(boolean menuVisible) {
        if (AndroidInstantRuntime.support($ipChange, "15254")) {
            $ipChange.ipc$dispatch("15254", new Object[]{this, menuVisible});
            return;
        }
        super.setMenuVisibility(menuVisible);

        if (getView() != null) {
            // Hides the page's view whenever the menu is not visible and shows it again when it
            // is.
            getView().setVisibility(menuVisible ? View.VISIBLE : View.GONE);
        }
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        if (AndroidInstantRuntime.support($ipChange, "15257")) {
            $ipChange.ipc$dispatch("15257", new Object[]{this, isVisibleToUser});
            return;
        }
        super.setUserVisibleHint(isVisibleToUser);

        // Calling onResume and onPause directly drives pageStart and pageEnd on tab switches.
        // Since the lifecycle also calls them, pageStart can run both from here and from a real
        // resume. Example: hints true, false, false give onResume, then onPause, then nothing.
        if (isVisibleToUser) {
            hasStarted = true;
            Logger.v("LobbyMakingFriendsFragment", "utFragment isVisibleToUser onResume");
            onResume();
        } else if (hasStarted) {
            hasStarted = false;
            Logger.v("LobbyMakingFriendsFragment", "utFragment isVisibleToUser onPause");
            onPause();
        }
    }

    @Override
    public void onResume() {
        if (AndroidInstantRuntime.support($ipChange, "15261")) {
            $ipChange.ipc$dispatch("15261", new Object[]{this});
            return;
        }
        super.onResume();
        Fragment childFragment = getChildFirstFragment();
        if (childFragment instanceof PageTrackable) {
            ((PageTrackable) childFragment).pageStart();
        }
    }

    @Override
    public void onPause() {
        if (AndroidInstantRuntime.support($ipChange, "15263")) {
            $ipChange.ipc$dispatch("15263", new Object[]{this});
            return;
        }
        super.onPause();
        Fragment childFragment = getChildFirstFragment();
        if (childFragment instanceof PageTrackable) {
            ((PageTrackable) childFragment).pageEnd();
        }
    }

    private Fragment getChildFirstFragment() {
        if (AndroidInstantRuntime.support($ipChange, "15265")) {
            return (Fragment) $ipChange.ipc$dispatch("15265", new Object[]{this});
        }
        // Returns null when the manager is unset, its list is null, or no child has been added
        // yet.
        if (null == mFragmentManager || null == mFragmentManager.getFragments() || mFragmentManager.getFragments().isEmpty()) {
            return null;
        }
        // The first child is the Flutter fragment, the only one this class adds.
        return mFragmentManager.getFragments().get(0);
    }
}
