/*
 * Turns the user-visible hint and view creation into two hooks for subclasses. onFirstVisibleInit
 * runs once per create-to-destroy cycle, and onFragmentVisibleChange runs on visibility changes,
 * both only once a root view is recorded. A hint that arrives before the view exists is ignored,
 * and onViewCreated catches up by checking getUserVisibleHint. onCreate and onDestroy reset the
 * shared flags through resetState. The hooks are empty here.
 */
package com.youku.laifeng.makingfriends.fragment;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.View;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;

public abstract class MFBaseFragment extends Fragment {
    private static transient IpChange $ipChange;
    /**
     * This flag lets a false hint report a change only after a true one has been reported.
     */
    private boolean isFragmentVisible;
    /**
     * This is set to true by resetState and never changes in this class, so onViewCreated always
     * passes the stored root view.
     */
    private boolean keepRootView;
    /**
     * This stays true until the first time the fragment is seen as visible with a view, which
     * gives one onFirstVisibleInit per cycle.
     */
    private boolean needsFirstVisibleInit;
    /**
     * This is the first view passed to onViewCreated. It is kept through onDestroyView and cleared
     * only by resetState.
     */
    private View rootView;

    public void setUserVisibleHint(boolean isVisibleToUser) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "30282")) {
            ipChange.ipc$dispatch("30282", new Object[]{this, Boolean.valueOf(isVisibleToUser)});
            return;
        }
        super.setUserVisibleHint(isVisibleToUser);
        // Before a view is recorded the hint is only stored by super, and onViewCreated reads it
        // back through getUserVisibleHint.
        if (this.rootView != null) {
            if (this.needsFirstVisibleInit && isVisibleToUser) {
                onFirstVisibleInit();
                this.needsFirstVisibleInit = false;
            }
            // A true hint reports visible every time, even when already visible. Example: true,
            // true, false gives two visible calls and one hidden call.
            if (isVisibleToUser) {
                onFragmentVisibleChange(true);
                this.isFragmentVisible = true;
            } else if (this.isFragmentVisible) {
                this.isFragmentVisible = false;
                onFragmentVisibleChange(false);
            }
        }
    }

    public void onCreate(@Nullable Bundle bundle) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "30291")) {
            ipChange.ipc$dispatch("30291", new Object[]{this, bundle});
            return;
        }
        super.onCreate(bundle);
        // Resetting here starts each new instance or re-creation with the first-visible init still
        // pending.
        resetState();
    }

    public void onViewCreated(View view, @Nullable Bundle bundle) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "30310")) {
            ipChange.ipc$dispatch("30310", new Object[]{this, view, bundle});
            return;
        }
        // Only the first view per cycle is recorded and checked for visibility. A view created
        // again after onDestroyView skips this block, because rootView is still set.
        if (this.rootView == null) {
            this.rootView = view;
            if (getUserVisibleHint()) {
                if (this.needsFirstVisibleInit) {
                    onFirstVisibleInit();
                    this.needsFirstVisibleInit = false;
                }
                onFragmentVisibleChange(true);
                this.isFragmentVisible = true;
            }
        }
        // Pass the first stored root view on instead of a recreated one
        if (this.keepRootView) {
            view = this.rootView;
        }
        super.onViewCreated(view, bundle);
    }

    public void onDestroyView() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "30316")) {
            ipChange.ipc$dispatch("30316", new Object[]{this});
        } else {
            // rootView is not cleared here, so a later onViewCreated does not fire the
            // first-visible or visible hooks again.
            super.onDestroyView();
        }
    }

    public void onDestroy() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "30322")) {
            ipChange.ipc$dispatch("30322", new Object[]{this});
            return;
        }
        super.onDestroy();
        // Clearing the state here lets a fragment created again start a fresh cycle in onCreate.
        resetState();
    }

    private void resetState() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "30336")) {
            ipChange.ipc$dispatch("30336", new Object[]{this});
            return;
        }
        // Example: after this, a true hint with a view gives onFirstVisibleInit, then
        // onFragmentVisibleChange(true).
        this.needsFirstVisibleInit = true;
        this.isFragmentVisible = false;
        this.rootView = null;
        this.keepRootView = true;
    }

    /**
     * This is an empty default for subclasses. It runs before the first
     * onFragmentVisibleChange(true) of a cycle.
     */
    protected void onFirstVisibleInit() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "30382")) {
            ipChange.ipc$dispatch("30382", new Object[]{this});
        }
    }

    protected void onFragmentVisibleChange(boolean visible) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "30350")) {
            ipChange.ipc$dispatch("30350", new Object[]{this, Boolean.valueOf(visible)});
        }
    }
}
